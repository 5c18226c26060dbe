/*
 * Plays a video in a dialog without a title, from the file path given in the "path" argument, and
 * closes itself when playback ends. onCreateDialog builds the dialog and starts playback.
 * onActivityCreated then sets the window width to 90% of the screen.
 */
package jp.ne.wi2.tjwifi.presentation.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.common.util.StringUtil;

/**
 * 動画再生ダイアログ
 */
public class VideoDialogFragment extends DialogFragment {
    /**
     * ダイアログの初期化
     *
     * @param savedInstanceState 保存されている情報
     * @return ダイアログ
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());

        // タイトルは非表示にする
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.fragment_video_dialog);

        // The fragment must be created with arguments that include "path"; a blank path leaves the
        // dialog open with no video.
        String path = getArguments().getString("path");
        if (StringUtil.isNotBlank(path)) {
            VideoView videoView = (VideoView) dialog.findViewById(R.id.dialog_videoview);
            videoView.setVideoPath(path);
            // Places the video surface above the dialog window so the video is visible.
            videoView.setZOrderOnTop(true);
            MediaController mediaController = new MediaController(dialog.getContext());
            videoView.setMediaController(mediaController);
            videoView.start();
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Closes the dialog as soon as the video finishes playing.
                    dismiss();
                }
            });
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: a screen 1080 pixels wide gives 972 pixels; the int cast drops any fraction.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setAttributes(params);
    }
}
