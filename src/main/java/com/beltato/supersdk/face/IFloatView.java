/*
 * Shows or closes a floating view for a given context.
 */
package com.beltato.supersdk.face;

import android.content.Context;

public interface IFloatView {
	void showFloatView(Context activity);

	void closeFloatView(Context activity);
}
