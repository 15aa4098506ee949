/*
 * Topic whose title is read from the take_shortcut string resource at construction, so the
 * application context must already be available; index starts at -1.
 */
package app.content.model;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;

public class ShortcutTopic extends Topic {
    public int index = -1;

    public ShortcutTopic() {
        title = BaseApplication.getContext().getResources().getString(R.string.take_shortcut);
    }
}
