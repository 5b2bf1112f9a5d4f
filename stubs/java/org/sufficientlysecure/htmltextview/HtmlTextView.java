/*
 * Stand-in for the html-textview library, which no reachable registry serves: a TextView whose
 * setHtml shows the HTML as styled text.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plain Html.fromHtml, without the library's own tag handling.
     */
    public void setHtml(String html) {
        setText(Html.fromHtml(html));
    }
}
