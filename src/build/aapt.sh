#!/usr/bin/env bash
# Build step run by the pom: unzips each support-library AAR (its classes go to target/classes),
# then has Debian's aapt write R for the app and every library, and the resource apk Robolectric reads.
# Usage: aapt.sh AAR_DIR TARGET_DIR
set -eu
aars=$1 target=$2 src=$(dirname "$0")/..
mkdir -p "$target/classes" "$target/generated-sources/r"
res=() packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M "$src/main/AndroidManifest.xml" -S "$src/main/res" "${res[@]}" \
  -A "$src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
