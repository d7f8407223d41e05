// Stand-in for Fresco's SimpleDraweeView: Fresco is served, but its image pipeline needs native libraries that don't load on the JVM; this is a plain ImageView.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** "res:///<id>" shows that resource; any other non-null string is loaded as a Uri. */
    public void setImageURI(String uri) {
        if (uri == null) return;
        if (uri.startsWith("res:///")) {
            setImageResource(Integer.parseInt(uri.substring("res:///".length())));
        } else {
            setImageURI(Uri.parse(uri));
        }
    }
}
