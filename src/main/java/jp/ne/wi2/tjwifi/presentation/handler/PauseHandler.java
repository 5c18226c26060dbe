package jp.ne.wi2.tjwifi.presentation.handler;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 一時停止できるハンドラ.<br>
 * <br>
 * 一時停止中に届いたメッセージは {@link #storeMessage(Message)} が true を返したものだけを保持し、
 * {@link #resume()} 時に届いた順で {@link #processMessage(Message)} へ渡す。<br>
 * 一時停止していない間は届いたメッセージをそのまま {@link #processMessage(Message)} へ渡す。
 */
public abstract class PauseHandler extends Handler {

    /**
     * 一時停止中に保持したメッセージ.
     */
    private final List<Message> messageQueueBuffer = new ArrayList<Message>();

    /**
     * 一時停止中フラグ.
     */
    private boolean paused;

    /**
     * 一時停止を解除し、保持していたメッセージを送り直す.
     */
    public final void resume() {
        paused = false;

        while (!messageQueueBuffer.isEmpty()) {
            final Message message = messageQueueBuffer.remove(0);
            sendMessage(message);
        }
    }

    /**
     * 一時停止する.
     */
    public final void pause() {
        paused = true;
    }

    /**
     * 一時停止中に届いたメッセージを保持するかを返す.
     *
     * @param message 届いたメッセージ
     * @return true:保持する false:捨てる
     */
    protected abstract boolean storeMessage(Message message);

    /**
     * メッセージを処理する.
     *
     * @param message 処理するメッセージ
     */
    protected abstract void processMessage(Message message);

    @Override
    public final void handleMessage(Message msg) {
        if (paused) {
            if (storeMessage(msg)) {
                // 処理後に再利用されるため複製して保持する
                Message msgCopy = new Message();
                msgCopy.copyFrom(msg);
                messageQueueBuffer.add(msgCopy);
            }
        } else {
            processMessage(msg);
        }
    }
}
