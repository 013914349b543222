/*
 * Holds back messages while paused and replays them on resume. While paused, handleMessage asks
 * storeMessage whether to keep each message and queues a copy if so; while running it passes
 * messages straight to processMessage. resume clears the flag and re-sends the queued messages in
 * arrival order.
 */
package net.talveren.estante.android.satellite.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class PauseHandler extends Handler
{
    /** 処理キュー（Stop中） */
    protected final List<Message> mMessageQueue = new ArrayList<Message>();
    /** Stop/Start状態 */
    protected boolean mPaused;

    /** 実行再開を行う */
	public final void resume() {
        mPaused = false;
        // キューを処理する
        while (mMessageQueue.size() > 0) {
            Message message = mMessageQueue.get(0);
            mMessageQueue.remove(0);
            // Re-sent messages go back through the message queue, so a pause before they are
            // handled sends them through storeMessage again.
            this.sendMessage(message);
        }
    }

    /** 実行停止を行う */
	public final void pause() {
        mPaused = true;
    }

    @Override
	public final void handleMessage(Message msg)
    {
        if (mPaused) {
            if (storeMessage(msg)) {
                // A copy is queued because the Looper recycles the original Message once
                // handleMessage returns.
                Message msgCopy = new Message();
                msgCopy.copyFrom(msg);
                mMessageQueue.add(msgCopy);
            }
        } else {
            processMessage(msg);
        }
    }

    /**
     * キューに追加するか否かを返します.
     * <p>
     * Paused時にメッセージが来た時、キューに追加するか否かを返します。ここで終了要求のケースなどのフィルタリングに使う。
     * </p>
     *
     * @param message
     *            処理対象とするメッセージのインスタンス
     * @return
     */
    protected abstract boolean storeMessage(Message message);

    /**
     * メッセージ処理をここに記述します.
     *
     * @param message
     *            処理対象とするメッセージのインスタンス
     */
    protected abstract void processMessage(Message message);
}
