/*
 * Makes a TextView's links clickable. It copies the text, lays an MClickableSpan over each
 * URLSpan's range, and sets the copy back with LinkMovementMethod so that taps reach the spans.
 */
package com.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class MClickableLink {

	public void addClick(Context context, TextView tv) {
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		// Text that is not Spannable is left unchanged; only the movement method is set.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(
					tv.getText());

			for (URLSpan url : urls) {
				MClickableSpan myURLSpan = new MClickableSpan(context,
						url.getURL());
				// SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end join it. The
				// copied URLSpan stays alongside the new span.
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(style);
		}

	}

	class MClickableSpan extends ClickableSpan {

		public MClickableSpan(Context context,String url) {
		}

		@Override
		public void onClick(View widget) {
		}
	}

	public interface GETCollectData {
	}

	public void setmCollectDataListener(GETCollectData mCollectDataListener) {
	}

}
