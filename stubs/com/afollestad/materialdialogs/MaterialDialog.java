// Stand-in for material-dialogs: com.afollestad.materialdialogs.MaterialDialog and MaterialDialog.Builder, used
// only by the in-project material-dialogs pieces (src/main/java/com/afollestad/materialdialogs/util/).
// MaterialDialog is a Dialog built from its Builder's context (Builder.build(), the real way to make one);
// getInputEditText() is the EditText in the dialog's content, or null when it has none.
// Builder: getContext() only (plus its constructor and build()).
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class MaterialDialog extends Dialog {

    protected final Builder builder;

    protected MaterialDialog(Builder builder) {
        super(builder.getContext());
        this.builder = builder;
    }

    public final EditText getInputEditText() {
        return getWindow() == null ? null : findEditText(getWindow().peekDecorView());
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static class Builder {

        protected final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
