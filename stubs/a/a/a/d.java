/*
 * Stand-in for the obfuscated quick-action popup library: a popup window listing the items added,
 * anchored on a view; a pick closes it and tells the listener the item's id and the position.
 */
package a.a.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final Context context;
    private final List<a_2> items = new ArrayList<a_2>();
    private h listener;
    private PopupWindow window;

    public d(Context context) {
        this.context = context;
    }

    public void a(a_2 item) {
        items.add(item);
    }

    public void a(h listener) {
        this.listener = listener;
    }

    /** Shows the items below the anchor; position is handed back with the pick. */
    public void a(View anchor, final int position) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xFF37474F);
        window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (final a_2 item : items) {
            TextView view = new TextView(context);
            view.setText(item.title);
            view.setTextColor(0xFFFFFFFF);
            view.setPadding(16, 16, 16, 16);
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    if (listener != null) {
                        listener.a(d.this, item.id, position);
                    }
                }
            });
            layout.addView(view);
        }
        window.showAsDropDown(anchor);
    }
}
