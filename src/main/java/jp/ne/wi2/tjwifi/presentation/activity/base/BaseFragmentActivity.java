/*
 * Shared base for AppCompat screens. Each resume checks whether BackgroundService is running and
 * either notifies the existing instance or starts it; each destroy walks the content view tree and
 * detaches its drawables. Subclasses get navigation helpers that copy string parameters or
 * detail-list data into an Intent, and a two-pass bitmap decode that downsamples an image to a
 * fraction of the screen. They also get helpers that queue a processing code through the one
 * ProcessWaitFacade each activity holds, and swipe-direction checks that can treat a jump between
 * the first and last item as a single step.
 */
package jp.ne.wi2.tjwifi.presentation.activity.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.background.executor.ImmediateRestApiExecutorService;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.kotlin.DateUtil;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacade;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.ProcessWaitVo;

/**
 * 各スクリーンに共通の機能を実装する
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    private static final String LOG_TAG = BaseFragmentActivity.class.getSimpleName();

    /**
     * Extra keys written by transitionScreenToDetail; the detail screen has to read the same
     * names.
     */
    public static final String SELECT_CONTENTS_ID = "selectContentsId";
    public static final String ALL_CONTENTS_ID = "allContentsID";
    public static final String VIEW_TYPE = "viewType";

    /**
     * One facade per activity instance: processWait uses it on the calling thread and
     * syncProcessWait from an executor thread.
     */
    final ProcessWaitFacade processFacade = new ProcessWaitFacadeDefaultImpl();

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // バックグランドサービスの生存確認
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The service is matched by class name. Once found, the method returns whether or not
        // getInstance gave an instance, so a running service with no instance is neither notified
        // nor restarted.
        for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceInfo.service.getClassName().equals(BackgroundService.class.getName())) {
                BackgroundService backgroundService = BackgroundService.getInstance();
                if (backgroundService != null) {
                    backgroundService.onActivityResumed();
                }
                return; // サービスが存在していた場合はここで処理終了
            }
        }

        // サービスが存在しない場合は起動する
        BackgroundService.start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy. If the content frame has no child, getRootView yields null
        // and cleanupView returns at once.
        cleanupView(getRootView());
    }

    /**
     * 画面遷移用.
     *
     * @param cls ActivityClass
     */
    protected void transitionScreen(Class cls) {
        // Null params means the Intent carries no extras.
        transitionScreen(cls, null);
    }

    /**
     * 画面遷移用.
     *
     * @param cls    ActivityClass
     * @param params 向こうに渡すパラメータ
     */
    protected void transitionScreen(Class cls, Map<String, String> params) {
        // A null class makes the call a silent no-op.
        if (cls == null) {
            return;
        }

        Intent intent = new Intent(getApplicationContext(), cls);
        // パラーメータを渡す。
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Each map entry becomes a String extra under its own key.
                intent.putExtra(param.getKey(), param.getValue());
            }
        }

        // startActivity is a virtual call, so an override of it in a subclass also governs these
        // transitions.
        startActivity(intent);
    }

    /**
     * 詳細画面へ遷移する.
     *
     * @param cls              ActivityClass
     * @param headContentsType 選択されたContentsID
     * @param headContentsList 全ContentsID
     * @param typeForDisplay   表示種別
     */
    protected void transitionScreenToDetail(Class cls, String headContentsType, ArrayList<String> headContentsList, Type.ViewTypeForDisplay typeForDisplay) {
        if (cls == null) {
            return;
        }

        Intent intent = new Intent(getApplicationContext(), cls);

        intent.putExtra(SELECT_CONTENTS_ID, headContentsType);
        // 全ContentsIDを渡す
        intent.putStringArrayListExtra(ALL_CONTENTS_ID, headContentsList);
        intent.putExtra(VIEW_TYPE, typeForDisplay);
        // Request code 0 means the detail screen's result reaches onActivityResult with
        // requestCode 0.
        startActivityForResult(intent, 0);

        // 次画面への遷移はアニメーション右側からスライドイン
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }

    /**
     * 画像をアイコンサイズに変換する。
     *
     * @param resId              画像のリソースID.
     * @param perScreenPercentage 画像の表示指定をスクリーンに対してn分割する。<br>
     *                           2を指定すれば、１画面に対し半分の大きさとする。
     * @return n分割したBitmap.
     */
    protected Bitmap convertImageToIcon(int resId, double perScreenPercentage) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only fills outWidth and outHeight; no pixels are allocated and the
        // returned bitmap is null.
        BitmapFactory.decodeResource(getResources(), resId, options);

        // 画面サイズを取得する
        Display d = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        // 画面サイズに合わせたサイズでに圧縮する
        options.inSampleSize = calculateInSampleSize(options, (int) (p.x / perScreenPercentage) + 1, (int) (p.y / perScreenPercentage) + 1);
        // The target is the screen size divided by perScreenPercentage, plus one. Example: a
        // 1080x1920 screen with 2 gives 541x961, and a 2000x3000 image then gets round(2000/541) =
        // 4. This second pass decodes real pixels, about 500x750.
        options.inJustDecodeBounds = false;

        Bitmap reSample = BitmapFactory.decodeResource(getResources(), resId, options);
        return reSample;
    }

    /**
     * 画像の圧縮サイズを算出する.
     *
     * @param options   BitmapFactory.Options
     * @param reqWidth  画像の横幅
     * @param reqHeight 画像の縦幅
     * @return 圧縮サイズ
     */
    protected int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {


        // A zero target would divide by zero below, so no downsampling is applied.
        if (reqWidth == 0 || reqHeight == 0) {
            return 1;
        }

        // 画像の本来のサイズを取得する
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only one side drives the ratio: landscape images use height over reqHeight, the others
        // width over reqWidth. Math.round can give 0 when that side is under half its target, and
        // BitmapFactory treats values below 1 as 1.
        if (height > reqHeight || width > reqWidth) {

            // 横幅の圧縮率、縦幅の圧縮率を計算する
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }

        return inSampleSize;
    }

    /**
     * 非同期にて処理が未実行の場合に処理実行させる.
     *
     * @param processingCode 処理コード
     */
    protected void processWait(Type.ProcessingCode processingCode) {

        // 処理実行中かの確認
        ProcessWaitVo processWaitVo = processFacade.getProcess(processingCode);
        Boolean emptyFlg = false;
        // An entry counts as not running when getProcess returns null or its id is empty;
        // otherwise the call does nothing.
        if (processWaitVo != null) {
            if (processWaitVo.getId().isEmpty()) {
                emptyFlg = true;
            }
        } else {
            emptyFlg = true;
        }

        // 処理実行中でない場合は処理実行する
        if (emptyFlg) {
            // ProcessWaitにて処理開始
            Long base = Long.parseLong(DateUtil.getTimeString());
            // The base time is DateUtil's current time string parsed as a long, so that string
            // must be all digits or parseLong throws.
            processFacade.setProcess(processingCode, base, Type.PriorityLevel.HIGH, new HashMap<>(), false, false, false);
        }
    }

    /**
     * 同期にて処理が未実行の場合に処理実行させる.
     *
     * @param processingCode 処理コード
     */
    protected void syncProcessWait(Type.ProcessingCode processingCode) {

        // 別スレッドで同期処理実行する
        ImmediateRestApiExecutorService.asyncRunTask(new Runnable() {
            @Override
            public void run() {

                // Runs on the executor's thread so the synchronous call does not block the UI
                // thread. Unlike processWait, it does not check for an existing entry first.
                processFacade.setSyncProcess(processingCode, null, Type.PriorityLevel.HIGH, new HashMap<>(), false, false);
            }
        });
    }

    /**
     * 左スワイプ操作かをチェックする.
     *
     * @param nowPosition       現在位置
     * @param beforeMovePositon 移動前位置
     * @return 結果
     */
    protected boolean isLeftSwipe(int nowPosition, int beforeMovePositon) {

        // Left means the position decreased; equal positions count as neither left nor right.
        if (nowPosition < beforeMovePositon) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 右スワイプ操作かをチェックする.
     *
     * @param nowPosition       現在位置
     * @param beforeMovePositon 移動前位置
     * @return 結果
     */
    protected boolean isRightSwipe(int nowPosition, int beforeMovePositon) {

        // Right therefore means the position increased.
        if (nowPosition != beforeMovePositon && !isLeftSwipe(nowPosition, beforeMovePositon)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 右スワイプ操作かをチェックする.
     *
     * @param nowPosition       現在位置
     * @param beforeMovePositon 移動前位置
     * @param lastPosition      最後尾の位置
     * @return 結果
     */
    protected boolean isRightSwipe(int nowPosition, int beforeMovePositon, Integer lastPosition) {

        // Same rule as the two-argument form, but using the wrap-around left check.
        if (nowPosition != beforeMovePositon && !isLeftSwipe(nowPosition, beforeMovePositon, lastPosition)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 左スワイプ操作かをチェックする.
     *
     * @param nowPosition       現在位置
     * @param beforeMovePositon 移動前位置
     * @param lastPosition      最後尾の位置
     * @return 結果
     */
    protected boolean isLeftSwipe(int nowPosition, int beforeMovePositon, Integer lastPosition) {

        if (lastPosition != null) {

            // Wrap-around for a looping list of lastPosition items. With lastPosition 5, moving
            // from 0 to 4 counts as left, and from 4 to 0 as right, because the next branch
            // returns false.
            if (nowPosition + 1 == lastPosition && beforeMovePositon == 0) {
                return true;
            } else if (nowPosition == 0 && beforeMovePositon + 1 == lastPosition) {
                return false;
            } else {
                return isLeftSwipe(nowPosition, beforeMovePositon);
            }
        } else {
            // Without lastPosition there is no wrap-around.
            return isLeftSwipe(nowPosition, beforeMovePositon);
        }
    }

    private View getRootView() {
        // Child 0 of the android.R.id.content frame is the layout set as the activity's content.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    private void cleanupView(View view) {
        if (view == null) {
            return;
        }

        // Drops drawable references from image and seek-bar views; the view objects themselves
        // stay in place.
        if (view instanceof ImageButton) {
            ImageButton imageButton = (ImageButton) view;
            imageButton.setImageDrawable(null);
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
        } else if (view instanceof SeekBar) {
            SeekBar seekBar = (SeekBar) view;
            seekBar.setProgressDrawable(null);
            seekBar.setThumb(null);
        }

        // Every view, groups included, loses its background.
        view.setBackgroundDrawable(null);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            // Depth-first recursion over all descendants; childCount is read once before the loop.
            for (int i = 0; i < childCount; i++) {
                cleanupView(viewGroup.getChildAt(i));
            }
        }
    }

}
