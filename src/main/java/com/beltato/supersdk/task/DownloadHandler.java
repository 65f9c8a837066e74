/*
 * Turns PatchDownloadTask's messages into callback calls: 0 gives onFailure(null) and 1 gives
 * onSuccess(null), and other codes are ignored. All run on the looper of the thread that created
 * the task.
 */
package com.beltato.supersdk.task;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
	DownloadHandler(PatchDownloadTask downloadTask) {
		this.owner = downloadTask;
	}

	private PatchDownloadTask owner;

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		switch (message.what) {
		case 0:
			this.owner.callback.onFailure(null);
			break;
		case 1:
			this.owner.callback.onSuccess(null);
			break;
		}
	}
}
