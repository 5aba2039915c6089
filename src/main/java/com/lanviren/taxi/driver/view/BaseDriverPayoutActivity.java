/*
 * Shows a list of document rows, each either an image row or an editable text row, plus an
 * optional footer row, and hands user events to the presenter as dispatched actions instead of
 * handling them here. The adapter asks the presenter for the row count and row types. It binds
 * each row by dispatching BindItemAction, so the presenter owns the item data and calls back into
 * the holders through the ItemView methods. Subclasses adjust the list through getFooterView and
 * the two layout getters. onCreate builds the list, adapter and loading dialog, and onStart
 * attaches the adapter, so these fields are null until onCreate has run.
 */
package com.lanviren.taxi.driver.view;

import actions.DocumentItemType;
import actions.PayloadAction;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import capture.PhotoPicker;

import com.lanviren.taxi.driver.widget.EditTextSelectable;

import commands.SimpleAction;

import documents.DocumentsController;
import documents.DocumentsModel;

import helpers.ImagePicker;
import helpers.ScreenLayouts;

import imaging.ImageResult;

import itemevents.BindItemAction;
import itemevents.EditorActionHandler;
import itemevents.FocusChangedAction;
import itemevents.SelectionChangedAction;
import itemevents.TextChangedAction;

import listeners.ActionClickListener;

import org.jetbrains.annotations.NotNull;

import runnables.IndexedRunnable;

import sa.com.almeny.al.kharj.driver.R;

import screenstate.ScreenState;

import text.SimpleTextWatcher;

import uibase.ActivityClickListener;
import uibase.LoadingDialog;
import uibase.PresenterActivity;

import views.DocumentsView;

public class BaseDriverPayoutActivity extends PresenterActivity<DocumentsModel, DocumentsController, DocumentsView.Model<?>> implements DocumentsView {
    public PayoutAdapter adapter;
    /**
     * Built with the activity itself, a rectangular crop shape and 1024, 1024 as size arguments;
     * its results come back through onActivityResult below.
     */
    public final ImagePicker imagePicker = new ImagePicker(this, ImagePicker.CropShape.RECTANGLE, 1024, 1024);
    public RecyclerView recyclerView;
    public LoadingDialog loadingDialog;

    /**
     * Holds no item data of its own: counts, types and binding all go through the presenter, and
     * the view type -1 marks the footer row.
     */
    public final class PayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        @NotNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            // -1 comes only from getItemViewType for a position past the presenter's items, which
            // exists only when a footer adds the extra row.
            if (-1 == viewType) {
                return new EmptyViewHolder();
            }
            // A type added to DocumentItemType falls through to null.
            switch (DocumentItemType.values()[viewType]) {
                case IMAGE: {
                    return new ImageViewHolder(getLayoutInflater().inflate(getImageItemLayout(), parent, false));
                }
                case TEXT: {
                    return new TextViewHolder(getLayoutInflater().inflate(getTextItemLayout(), parent, false));
                }
            }
            return null;
        }

        @Override
        public final int getItemCount() {
            // Once the activity is destroyed the presenter is not asked, and only the footer, if
            // any, is counted. Example: 3 presenter items plus a footer give 4 rows, with the
            // footer at position 3.
            int count = isDestroyed() ? 0 : (((DocumentsView.Model<?>) getPresenter()).getItemCount());
            return getFooterView() != null ? count + 1 : count;
        }

        @Override
        public final int getItemViewType(int position) {
            DocumentsView.Model<?> presenter = (DocumentsView.Model<?>) getPresenter();
            // Any position at or past the presenter's count maps to -1. Example: with 3 items,
            // positions 0 to 2 get their DocumentItemType ordinal and position 3 gets -1.
            return position < presenter.getItemCount() ? presenter.getItemType(position).ordinal() : -1;
        }

        @Override
        public final void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
            // The presenter receives both the position and the holder and fills the row by calling
            // the holder's ItemView methods; the footer position is dispatched here too, with its
            // EmptyViewHolder.
            dispatch(new BindItemAction(position, viewHolder));
        }

        /**
         * Overrides the progress and success hooks, which do nothing in the base holder. INVISIBLE
         * keeps their space in the layout, so the row does not shift when they toggle.
         */
        public final class ImageViewHolder extends DocumentViewHolder {
            public final ProgressBar progressBar;
            public final ImageView successImage;

            public ImageViewHolder(View itemView) {
                super(itemView);
                this.progressBar = itemView.findViewById(R.id.documents_list_item_progress_bar);
                this.successImage = itemView.findViewById(R.id.documents_list_item_success_image);
            }

            @Override
            public final void setProgressVisible(boolean isVisible) {
                progressBar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public final void setSuccessVisible(boolean isVisible) {
                successImage.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        /**
         * Wraps whatever getFooterView returns at construction time, so that view must already
         * exist when the footer row is first created.
         */
        public final class EmptyViewHolder extends RecyclerView.ViewHolder {
            public EmptyViewHolder() {
                super(getFooterView());
            }
        }

        /**
         * Base holder for both row kinds. The whole row is clickable, while focus events only
         * arrive from views that register this holder, which TextViewHolder does for its field.
         */
        public class DocumentViewHolder extends RecyclerView.ViewHolder implements DocumentsView.ItemView, View.OnClickListener, View.OnFocusChangeListener {
            public boolean valid;
            public final TextView requiredTextView;
            public final TextView titleView;

            public DocumentViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.documents_list_item_title);
                requiredTextView = view.findViewById(R.id.documents_list_item_required_text);
                view.setOnClickListener(this);
            }

            @Override
            public final void onClick(View view) {
                // Sends the holder itself as the payload, so the receiver gets the row object
                // rather than a position.
                dispatch(new PayloadAction(21, this));
            }

            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                // Focus changes that happen while the activity is finishing are not forwarded.
                if (!BaseDriverPayoutActivity.this.isFinishing()) {
                    int position = getBindingAdapterPosition();
                    // Events are dropped at NO_POSITION, since no item index can go with them.
                    if (position != RecyclerView.NO_POSITION) {
                        dispatch(new FocusChangedAction(this, position, hasFocus));
                    }
                }
            }

            @Override
            public void bind(String str, Integer selection, boolean valid) {
                // The base holder only records the validity flag; text and selection are used only
                // by TextViewHolder.
                this.valid = valid;
            }

            @Override
            public final void setTitle(String title) {
                titleView.setText(title);
            }

            @Override
            public final void setRequiredVisible(boolean isVisible) {
                // GONE, unlike the INVISIBLE used for the image markers, so a hidden required
                // label takes no space.
                requiredTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            /**
             * Left empty so text rows can receive the same calls as image rows without effect.
             */
            @Override
            public void setProgressVisible(boolean isVisible) {
            }

            @Override
            public void setSuccessVisible(boolean isVisible) {
            }

            @Override
            public void setEnabled(boolean isEnabled) {
                itemView.setEnabled(isEnabled);
            }
        }

        /**
         * Text row whose field wraps and shows at most five lines, reporting edits, cursor moves
         * and focus to the presenter.
         */
        public final class TextViewHolder extends DocumentViewHolder {
            public final EditTextSelectable editText;
            public boolean ignoreSelection;

            /**
             * Every edit sets ignoreSelection first. When the holder has no adapter position, the
             * text goes to an IndexedRunnable posted on the recycler view rather than being
             * dispatched at once.
             */
            public final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
                @Override
                public final void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Set before dispatching, so the selection callback that follows an edit skips
                    // its own dispatch and clears the flag.
                    ignoreSelection = true;
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        dispatch(new TextChangedAction(TextViewHolder.this, position, s));
                    } else {
                        recyclerView.post(new IndexedRunnable(this, 21, s));
                    }
                }
            };

            // Once the text runs past five lines, keeps the list from taking over the field's own scrolling.
            public final View.OnTouchListener touchListener = new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    // Five matches setMaxLines(5) in the constructor: only past that point does
                    // the field scroll its own content and need the gesture.
                    if (editText.getLineCount() > 5) {
                        switch (event.getActionMasked()) {
                            // The gesture is claimed on down and released when it ends.
                            case MotionEvent.ACTION_DOWN: {
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    // Returning false leaves the event to the EditText, so cursor placement and
                    // scrolling still work.
                    return false;
                }
            };

            /**
             * Reports the cursor position unless it follows an edit or lies past the text.
             * Example: for text "abc" (length 3), a selectionStart of 3 is sent but 4 is not.
             */
            public final EditTextSelectable.OnSelectionChangedListener selectionListener = new EditTextSelectable.OnSelectionChangedListener() {
                @Override
                public final void onSelectionChanged(int selectionStart) {
                    CharSequence text = editText.getText();
                    // A null text counts as length 0, so only a selection of 0 can pass the check.
                    int length = text != null ? text.length() : 0;
                    if (!ignoreSelection && selectionStart <= length) {
                        int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            dispatch(new SelectionChangedAction(position, selectionStart));
                        }
                    }
                    // Cleared on every call, whichever branch ran, so each edit suppresses only
                    // one selection callback.
                    ignoreSelection = false;
                }
            };

            public TextViewHolder(View itemView) {
                super(itemView);
                this.editText = itemView.findViewById(R.id.documents_list_item_text);
                // Wrapping instead of horizontal scrolling makes the line count grow with the
                // text, which the touch listener's five-line check relies on.
                this.editText.setHorizontallyScrolling(false);
                this.editText.setMaxLines(5);
                this.editText.selectionListeners.add(this.selectionListener);
                this.editText.addTextChangedListener(this.textWatcher);
                this.editText.setOnFocusChangeListener(this);
                this.editText.setOnTouchListener(this.touchListener);
                // Each holder gets its own handler instance.
                this.editText.setOnEditorActionListener(new EditorActionHandler());
            }

            @Override
            public final void bind(String text, Integer selection, boolean valid) {
                super.bind(text, selection, valid);
                // Every listener is detached before setText and setSelection, so these
                // programmatic changes are not reported back to the presenter as user edits; all
                // are reattached once the field is set.
                this.editText.selectionListeners.remove(this.selectionListener);
                this.editText.setOnFocusChangeListener(null);
                this.editText.removeTextChangedListener(this.textWatcher);
                this.editText.setOnTouchListener(null);
                this.editText.setText(text);
                // A null selection leaves the cursor wherever setText placed it.
                if (selection != null) {
                    this.editText.setSelection(selection);
                }
                // Invalid fields get the red-bordered background; valid ones get the plain rounded
                // border.
                this.editText.setBackgroundResource(valid ? R.drawable.payout_edit_text_rounded_border_background : R.drawable.payout_edit_text_rounded_red_border_background);
                this.editText.selectionListeners.add(this.selectionListener);
                this.editText.addTextChangedListener(this.textWatcher);
                this.editText.setOnFocusChangeListener(this);
                this.editText.setOnTouchListener(this.touchListener);
            }

            @Override
            public final void setEnabled(boolean isEnabled) {
                super.setEnabled(isEnabled);
                // Disables both the row view and the field, since disabling the row alone would
                // not disable the field.
                this.editText.setEnabled(isEnabled);
            }
        }
    }

    @Override
    public base.ScreenPresenter<?> createPresenter() { return new DocumentsController(this, getAppManager()); }

    @Override
    public final void onPhotoAction(PhotoPicker.Source source) {
        // The camera takes a photo and the gallery picks one.
        switch (source) {
            case CAMERA: {
                imagePicker.takePhoto();
                return;
            }
            case GALLERY: {
                imagePicker.choosePhoto();
            }
        }
    }

    /**
     * State changes are accepted and ignored on this screen.
     */
    @Override
    public final void onStateChanged(ScreenState state) {
    }

    @Override
    public void setToolbarTitle(String title) {
        getActionButton().setValue(title);
        getActionButton().setVisible(title != null);
        getActionButton().setOnClick(title != null ? new ActivityClickListener(8, this) : null);
    }

    @Override
    public final void refreshList() {
        // A full refresh, which also picks up a footer appearing or disappearing.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setLoading(boolean isLoading) {
        // Depends on loadingDialog, which is created in onCreate, so this must not be called
        // before then.
        if (isLoading) {
            loadingDialog.showOn(this);
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Example: position 2 rebinds only row 2. The null payload makes it a full rebind through
     * onBindViewHolder, and so a new BindItemAction.
     */
    @Override
    public final void onItemChanged(int position) {
        // Only applied when the list is idle. Changes that arrive mid-scroll are not sent here.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            adapter.notifyItemRangeChanged(position, 1, null);
        }
    }

    /**
     * The base has no footer, so the row count equals the presenter's count and the view type -1
     * never occurs.
     */
    public View getFooterView() {
        return null;
    }

    /**
     * Subclasses swap in other layouts, which must still contain the ids looked up by the matching
     * holder.
     */
    public int getImageItemLayout() {
        return R.layout.documents_image_list_item;
    }

    public int getTextItemLayout() {
        return R.layout.documents_text_list_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout has to be set before findViewById below can find the recycler view.
        ScreenLayouts.setContentLayout(this, R.layout.driver_documents);
        getNavigationButton().icon.setValue(services.theme.Icons.byName("ARROW_LEFT"));
        getNavigationButton().setOnClick(v -> onBackPressed());
        // This listener stays until setToolbarTitle replaces or clears it.
        getActionButton().setOnClick(new ActionClickListener(4, this));
        getTitleBar().setTitle(getString(R.string.Documents_Title));
        recyclerView = findViewById(R.id.documents_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created here but attached only in onStart, after subclasses have finished their own
        // onCreate work.
        adapter = new PayoutAdapter();
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a non-null result from the picker is dispatched to the presenter; any other result
        // gets only the superclass handling.
        ImageResult result = imagePicker.handleResult(requestCode, resultCode, intent);
        if (result != null) {
            dispatch(new PayloadAction(20, result));
        }
    }

    @Override
    public final void onBackPressed() {
        dispatch(new SimpleAction(8));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start, after onCreate has built both the list and the adapter.
        recyclerView.setAdapter(adapter);
    }
}
