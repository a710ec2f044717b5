package com.mivorio.dev623844.app676173;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption over it. The caption state is
 * kept in the arguments, so a page restored after recreation shows it as it was last set.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";
    private AssetBitmapLoader loader;
    private View captions;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsShown, AssetBitmapLoader loader) {
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captions = view.findViewById(R.id.captions);
        captions.setVisibility(args.getBoolean(CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        // a long press on the photo opens the activity's context menu
        getActivity().registerForContextMenu(photo);
        // a page that the fragment manager restored was not handed the activity's loader
        if (loader == null) {
            loader = AssetBitmapLoader.create(getActivity());
        }
        String path = args.getString(PATH);
        photo.setTag(path);
        BitmapDrawable drawable = loader.load(path, new ThumbnailLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        return view;
    }

    public void setCaptionState(boolean shown, boolean animate) {
        getArguments().putBoolean(CAPTIONS_SHOWN, shown);
        if (captions != null) {
            if (animate) {
                AlphaAnimation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(300);
                captions.startAnimation(fade);
            }
            captions.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
