// Stand-in for material-dialogs' MaterialDialog and its Builder (the served 0.9.6.0 is built on the old
// support library and does not work beside AndroidX): the dialog is a real androidx.appcompat
// AlertDialog with the title, content, buttons and their callbacks, single- and multi-choice lists,
// custom view, progress and cancel settings the Builder is given.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * A real AppCompat AlertDialog, so title, message, buttons and list use its layouts. In
 * material-dialogs, MaterialDialog extends a plain Dialog through DialogBase and draws its own
 * layout.
 */
public class MaterialDialog extends AlertDialog {
    private final Builder builder;
    private ListView listView;
    private TextView progressContent;
    private int selectedIndex;
    private final TreeSet<Integer> selectedIndices = new TreeSet<>();

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.title != null) setTitle(builder.title);

        if (builder.progress) {
            LinearLayout row = new LinearLayout(builder.context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = Math.round(24 * builder.context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            ProgressBar bar = builder.progressIndeterminate ? new ProgressBar(builder.context)
                    : new ProgressBar(builder.context, null, android.R.attr.progressBarStyleHorizontal);
            if (!builder.progressIndeterminate) bar.setMax(builder.progressMax);
            row.addView(bar);
            progressContent = new TextView(builder.context);
            progressContent.setPadding(pad, 0, 0, 0);
            progressContent.setText(builder.content);
            row.addView(progressContent);
            setView(row);
        } else if (builder.content != null) {
            setMessage(builder.content);
        }

        if (builder.items != null) {
            setView(buildList());
        } else if (builder.customView != null) {
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(builder.customView);
                setView(scrollView);
            } else {
                setView(builder.customView);
            }
        }

        if (builder.positiveText != null)
            setButton(BUTTON_POSITIVE, builder.positiveText, (d, w) -> onAction(DialogAction.POSITIVE));
        if (builder.negativeText != null)
            setButton(BUTTON_NEGATIVE, builder.negativeText, (d, w) -> onAction(DialogAction.NEGATIVE));
        if (builder.neutralText != null)
            setButton(BUTTON_NEUTRAL, builder.neutralText, (d, w) -> onAction(DialogAction.NEUTRAL));

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private ListView buildList() {
        listView = new ListView(builder.context);
        int itemLayout = android.R.layout.simple_list_item_1;
        if (builder.singleChoiceCallback != null) {
            itemLayout = android.R.layout.simple_list_item_single_choice;
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if (builder.multiChoiceCallback != null) {
            itemLayout = android.R.layout.simple_list_item_multiple_choice;
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        listView.setAdapter(new ArrayAdapter<>(builder.context, itemLayout, builder.items));

        if (builder.singleChoiceCallback != null) {
            selectedIndex = builder.selectedIndex;
            if (selectedIndex >= 0 && selectedIndex < builder.items.size()) listView.setItemChecked(selectedIndex, true);
        } else if (builder.multiChoiceCallback != null && builder.selectedIndices != null) {
            for (Integer index : builder.selectedIndices) {
                if (index != null && index >= 0 && index < builder.items.size()) {
                    selectedIndices.add(index);
                    listView.setItemChecked(index, true);
                }
            }
        }

        // The list has already changed the checked state when this runs; a callback that refuses
        // the change gets it turned back.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (builder.singleChoiceCallback != null) {
                boolean allow = true;
                if (builder.alwaysCallSingleChoiceCallback) {
                    allow = builder.singleChoiceCallback.onSelection(this, view, position, builder.items.get(position));
                }
                if (allow) selectedIndex = position;
                else if (selectedIndex >= 0) listView.setItemChecked(selectedIndex, true);
                else listView.setItemChecked(position, false);
            } else if (builder.multiChoiceCallback != null) {
                TreeSet<Integer> now = checkedPositions();
                boolean allow = true;
                if (builder.alwaysCallMultiChoiceCallback) {
                    allow = builder.multiChoiceCallback.onSelection(this, toArray(now), textsOf(now));
                }
                if (allow) {
                    selectedIndices.clear();
                    selectedIndices.addAll(now);
                } else {
                    listView.setItemChecked(position, selectedIndices.contains(position));
                }
            }
        });
        return listView;
    }

    private TreeSet<Integer> checkedPositions() {
        TreeSet<Integer> checked = new TreeSet<>();
        SparseBooleanArray states = listView.getCheckedItemPositions();
        for (int i = 0; states != null && i < states.size(); i++) {
            if (states.valueAt(i)) checked.add(states.keyAt(i));
        }
        return checked;
    }

    private static Integer[] toArray(Collection<Integer> indices) {
        return indices.toArray(new Integer[0]);
    }

    private CharSequence[] textsOf(Collection<Integer> indices) {
        List<CharSequence> texts = new ArrayList<>();
        for (Integer index : indices) texts.add(builder.items.get(index));
        return texts.toArray(new CharSequence[0]);
    }

    /**
     * Choice callbacks that are not called on every click are called when the positive button is
     * pressed, before its own callback. The AlertDialog dismisses itself after any button.
     */
    private void onAction(DialogAction which) {
        SingleButtonCallback callback = builder.onNeutralCallback;
        if (which == DialogAction.POSITIVE) {
            if (builder.singleChoiceCallback != null && !builder.alwaysCallSingleChoiceCallback && selectedIndex >= 0) {
                builder.singleChoiceCallback.onSelection(this, null, selectedIndex, builder.items.get(selectedIndex));
            }
            if (builder.multiChoiceCallback != null && !builder.alwaysCallMultiChoiceCallback) {
                builder.multiChoiceCallback.onSelection(this, toArray(selectedIndices), textsOf(selectedIndices));
            }
            callback = builder.onPositiveCallback;
        } else if (which == DialogAction.NEGATIVE) {
            callback = builder.onNegativeCallback;
        }
        if (callback != null) callback.onClick(this, which);
    }

    /**
     * Links in the content (e.g. made by Linkify) can be followed.
     */
    @Override
    public void show() {
        super.show();
        TextView message = findViewById(android.R.id.message);
        if (message != null) message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Integer[] getSelectedIndices() {
        return toArray(selectedIndices);
    }

    public void setContent(CharSequence content) {
        if (progressContent != null) progressContent.setText(content);
        else setMessage(content);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected SingleButtonCallback onNeutralCallback;
        protected List<CharSequence> items;
        protected int selectedIndex = -1;
        protected Integer[] selectedIndices;
        protected ListCallbackSingleChoice singleChoiceCallback;
        protected ListCallbackMultiChoice multiChoiceCallback;
        protected boolean alwaysCallSingleChoiceCallback = false;
        protected boolean alwaysCallMultiChoiceCallback = false;
        protected View customView;
        protected boolean wrapInScrollView;
        protected boolean progress = false;
        protected boolean progressIndeterminate;
        protected int progressMax;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(CharSequence message) {
            this.positiveText = message;
            return this;
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder negativeText(CharSequence message) {
            this.negativeText = message;
            return this;
        }

        public Builder neutralText(int neutralRes) {
            this.neutralText = context.getText(neutralRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutralCallback = callback;
            return this;
        }

        public Builder items(Collection collection) {
            List<CharSequence> list = new ArrayList<>();
            for (Object item : collection) list.add(String.valueOf(item));
            this.items = list;
            return this;
        }

        public Builder items(int itemsRes) {
            return items(context.getResources().getTextArray(itemsRes));
        }

        public Builder items(CharSequence... items) {
            this.items = new ArrayList<>(Arrays.asList(items));
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices;
            this.multiChoiceCallback = callback;
            return this;
        }

        public Builder alwaysCallSingleChoiceCallback() {
            this.alwaysCallSingleChoiceCallback = true;
            return this;
        }

        public Builder alwaysCallMultiChoiceCallback() {
            this.alwaysCallMultiChoiceCallback = true;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            this.progressIndeterminate = indeterminate;
            this.progressMax = max;
            return this;
        }

        /**
         * Not cancelable also means not canceled by a touch outside.
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
