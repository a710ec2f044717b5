/*
 * Declares no members, so only the implicit public constructor exists.
 */
package com.mivorio.dev623844.app676173;

public final class Constants {
}
