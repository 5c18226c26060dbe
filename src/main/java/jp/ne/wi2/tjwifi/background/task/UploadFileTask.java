/*
 * Uploads the profile picture to S3 once the setup wizard is finished. It tries on start and on
 * stop when the internet is connected, and again whenever connectivity returns. The Profile flag
 * AwsResultS3Picture records a successful upload so that later triggers do nothing.
 */
package jp.ne.wi2.tjwifi.background.task;

import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.base.BaseTask;
import jp.ne.wi2.tjwifi.background.task.base.InternetConnectionChanged;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.S3LogicImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * 必要なファイルアップロードをするタスク
 */
public class UploadFileTask extends BaseTask implements InternetConnectionChanged {

    @Override
    public void onUpdateReachableInternetConnected() {
        upload();
    }

    @Override
    public void onUpdateReachableInternetDisconnected() {

    }

    /**
     * Unlike the other tasks, passes no Context; BaseTask's no-argument constructor is used.
     */
    public UploadFileTask() { }


    @Override
    protected void onStart() {
        if (BackgroundService.isInternetConnected()) {
            upload();
        }
    }

    @Override
    protected void onStop() {
        if (BackgroundService.isInternetConnected()) {
            upload();
        }
    }

    private void upload() {
        // 認証後、アップロードしていない場合は、アップロード
        if (Profile.getUdefWizardFinish() && !Profile.getAwsResultS3Picture()) {
            // The flag is set only when upload returns true, so a failed attempt is retried on the
            // next trigger.
            if (S3LogicImpl.getInstance().upload("profile/picture")) {
                Profile.setAwsResultS3Picture(true);
            }
        }
    }
}
