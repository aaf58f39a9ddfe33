/*
 * Shows the people a vehicle's information is shared with as a horizontal row of cards, with an
 * add tile and a delete button on each card. initViews builds the presenter and adapter, wires the
 * adapter's add and delete callbacks, sets up the RecyclerView and starts the first load. The
 * presenter then calls back into showSharers, showError and the loading methods. Adding opens a
 * popup under request code 8001, and a RESULT_OK return reloads the list. Deleting goes through a
 * confirmation dialog to the presenter, whose success path reloads the list through refresh.
 */
package com.privalix.android.ui.sharer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.common.views.BaseTextView;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.ui.helpers.SnackbarHelper;
import com.privalix.android.data.VehicleSharerData;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.dialogs.ConfirmDialog;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.android.ui.utils.DimensUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;

final public class VehicleSharerActivity extends BaseActivity implements VehicleSharerView
{
    /**
     * Points the adapter at the list from the response, so the adapter and this method work on
     * that same list object, and the add-tile entry appended below goes into it. Example: two
     * sharers give three items, the last of which is an add tile. Three sharers give three items
     * and no add tile.
     */
    @Override
    public void showSharers(VehicleSharerData data) {
        this.mAdapter.setSharerList(data.getData());

        ArrayList<VehicleSharerData.Data> sharerList = this.mAdapter.getSharerList();
        // An empty entry is shown as the "add" tile while fewer than three entries exist
        if (sharerList.size() < 3) sharerList.add(new VehicleSharerData.Data("","","",""));

        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * The presenter is created before the delete listener can run, because its confirm step
     * reaches the presenter through getPresenter. The first load is started only after the adapter
     * and RecyclerView are set up.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        Analytics.logEvent("vehInfo/shareUser/list", "VehicleInfo");

        mContext = this;

        final Application application = getApplication();

        mPresenterImpl = new VehicleSharerPresenterImpl(this, application);

        Context applicationContext = getApplicationContext();
        // The adapter starts on this empty list, so nothing is drawn until showSharers hands it
        // the server list.
        ArrayList<VehicleSharerData.Data> sharers = this.sharerList;

         mAdapter = new SharerAdapter(applicationContext, sharers);

         this.mAdapter.setAddListener(new SharerAdapter.AddListener()
         {
            @Override
            public void onAddClicked() {
                Intent intent = new Intent(VehicleSharerActivity.this.getHostContext(), FullLayerPopupActivity.class);
                intent.putExtra("FRAGMENT", "addSharer");
                // Request code 8001 must match the check in onActivityResult, or a successful add
                // would not reload the list.
                startActivityForResult(intent, 8001);
            }
        });

         this.mAdapter.setDeleteListener(new SharerAdapter.DeleteListener()
         {
             @Override
             public void onDeleteClicked(VehicleSharerData.Data data) {
                 final Activity context =VehicleSharerActivity.this;
                 String message = getString(com.privalix.android.rnw.R.string.label_sharer_del_confirm);
                 String yesText =  getString(com.privalix.android.rnw.R.string.common_title_yes);
                 String noText = getString(com.privalix.android.rnw.R.string.common_title_no);
                 // A zero-argument Kotlin function (arity 0 is given to Lambda), handed to
                 // ConfirmDialog as its confirm action.
                 final class DeleteConfirmAction extends Lambda<Unit> implements Function0<Unit> {
                     DeleteConfirmAction() {
                         super(0);
                     }

                     @Override
                     public Unit invoke() {
                         confirm();
                         return Unit.INSTANCE;
                     }

                     public final void confirm() {
                         VehicleSharerActivity.this.getPresenter().deleteSharer(data.getPtnUserResnoDi(), data.getUName());
                         Analytics.logEvent("vehInfo/shareUser/del", "VehicleInfo");
                     }
                 }
                 final DeleteConfirmAction action = new DeleteConfirmAction();
                 new ConfirmDialog(context, message, yesText, noText, action);

             }
        });

        ((TopTitleBar) findCachedView(ViewIds.topTitleBar)).setTitle("정보공유자 설정");
        ((TopTitleBar) findCachedView(ViewIds.topTitleBar)).setTopBarStyle(1);
        ((TopTitleBar) findCachedView(ViewIds.topTitleBar)).setButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The title bar button registered here just closes the screen.
                VehicleSharerActivity.this.finish();
            }
        }, 0);

        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.sharerRecyclerView);
        recyclerView.setAdapter(this.mAdapter);
        Context context = recyclerView.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Converts 8dp to pixels and truncates the result. At density 2.0 this gives 16 px, at
        // 2.625 it gives 21 px, and at 1.5 it gives 12 px.
        int spacingPixel = (int) (8 * recyclerView.getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new SpacingDecoration(spacingPixel));
        this.mPresenterImpl.loadSharers();
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_vehicle_sharer;
    }

    /**
     * Maps view ids to views already found; findCachedView creates it on first use.
     */
    private HashMap viewCache;

    private ArrayList<VehicleSharerData.Data> sharerList = new ArrayList();

    /**
     * Looks each id up once and reuses the stored view afterwards. A lookup that finds nothing
     * stores null, which reads back as a miss, so that id is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap<>();

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public Context mContext;

    /**
     * Assigned in initViews; refresh and onActivityResult dereference it.
     */
    public VehicleSharerPresenterImpl mPresenterImpl;

    public SharerAdapter mAdapter;

    @Override
    public void refresh() {
        this.mPresenterImpl.loadSharers();
    }

    public final Context getHostContext() {
        return this.mContext;
    }

    /**
     * Messages from both error consumers end up here and are shown as an alert layer attached to
     * the root layout.
     */
    @Override
    public void showError(String msg) {
        ConstraintLayout idLayoutRoot = (ConstraintLayout) findCachedView(ViewIds.idLayoutRoot);
        SnackbarHelper.showAlertLayerMessage(VehicleSharerActivity.this, idLayoutRoot, msg, true);

    }

    public final VehicleSharerPresenterImpl getPresenter() {
        return this.mPresenterImpl;
    }

    /**
     * Reloads only when the add popup started with request code 8001 comes back with RESULT_OK. A
     * cancelled popup leaves the current list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 8001) {
            this.mPresenterImpl.loadSharers();
        }
    }
    /**
     * Sets only the right offset, so each card, the last one included, gets the gap on its right
     * side and no other margin.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;
        }
    }
    /**
     * Holds the list passed in by reference rather than a copy, so changes made through
     * getSharerList appear after a notify call. onBindViewHolder decides for each entry whether it
     * is drawn as a sharer card or as the add tile.
     */
    public static final class SharerAdapter extends RecyclerView.Adapter<SharerAdapter.SharerViewHolder> {

        private final Context context;
        private ArrayList<VehicleSharerData.Data> sharerList;
        private DeleteListener deleteListener;
        private AddListener addListener;

        public final AddListener getAddListener() {
            return this.addListener;
        }

        public final void setAddListener(AddListener listener) {
            this.addListener = listener;
        }

        public final DeleteListener getDeleteListener() {
            return deleteListener;
        }

        public final void setDeleteListener(DeleteListener listener) {
            this.deleteListener = listener;
        }

        public final ArrayList<VehicleSharerData.Data> getSharerList() {
            return this.sharerList;
        }

        /**
         * Only replaces the reference. The caller must notify the adapter afterwards, as
         * showSharers does.
         */
        public final void setSharerList(ArrayList<VehicleSharerData.Data> arrayList) {
            this.sharerList = arrayList;
        }

        @Override
        public SharerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_vehicle_sharer, parent, false);
            DimensUtils commonDimension = new DimensUtils(this.context);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The 104 by 110 design size is scaled through DimensUtils, so every card gets the
            // same fixed size whatever its content.
            layoutParams.width = commonDimension.scaleWidth(104.0F);
            layoutParams.height = commonDimension.scaleHeight(110.0F);
            return new SharerViewHolder(view);
        }

        /**
         * An entry counts as a sharer only when both its name and its registration date are
         * non-empty. Anything else, such as the placeholder built from four empty strings, is
         * drawn as the add tile. A null entry changes nothing, so a recycled holder keeps whatever
         * it showed before.
         */
        @Override
        public void onBindViewHolder(final SharerViewHolder holder, int position) {
            Object obj = this.sharerList.get(position);

            final VehicleSharerData.Data data = (VehicleSharerData.Data) obj;
            if (data != null) {
                boolean hasDate = false;
                boolean hasName = data.getUName().length() > 0;
                if (data.getRegDate().length() > 0) {
                    hasDate = true;
                }
                if (hasName && hasDate) {
                    ViewGroup sharerLayout = holder.getSharerLayout();
                    sharerLayout.setVisibility(View.VISIBLE);
                    ViewGroup addLayout = holder.getAddLayout();
                    addLayout.setVisibility(View.INVISIBLE);
                    // The listener is set again on every bind, so a recycled holder deletes the
                    // entry now bound to it and not an earlier one.
                    holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            DeleteListener deleteListener = SharerAdapter.this.getDeleteListener();
                            if (deleteListener != null) {
                                deleteListener.onDeleteClicked(data);
                            }
                        }
                    });
                    TextView name = holder.getNameView();
                    name.setText(data.getUName());
                    TextView date = holder.getDateView();
                    date.setText(data.getRegDate());
                    return;
                }
                ViewGroup sharerLayout2 = holder.getSharerLayout();
                sharerLayout2.setVisibility(View.INVISIBLE);
                ViewGroup addLayout2 = holder.getAddLayout();
                addLayout2.setVisibility(View.VISIBLE);
                // The listener goes on the whole add layout, so a tap anywhere on the tile counts.
                // The adapter's listener is read at click time, so one set later still applies.
                holder.getAddLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        AddListener addListener = SharerAdapter.this.getAddListener();
                        if (addListener != null) {
                            addListener.onAddClicked();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return this.sharerList.size();
        }


        public SharerAdapter(Context context, ArrayList<VehicleSharerData.Data> arrayList) {
            this.context = context;
            this.sharerList = arrayList;
        }

        public interface AddListener {
             void onAddClicked();
        }
        public interface DeleteListener {
            void onDeleteClicked(VehicleSharerData.Data data);
        }

        /**
         * Looks up the card and add-tile views once per holder, so every bind can reuse them.
         */
        public static final class SharerViewHolder extends RecyclerView.ViewHolder {
            private final ImageView deleteButton;
            private final ConstraintLayout sharerLayout;
            private final ConstraintLayout addLayout;
            private final BaseTextView nameView;
            private final BaseTextView dateView;

            public SharerViewHolder(View itemView) {
                super(itemView);
                sharerLayout = (ConstraintLayout) itemView.findViewById(ViewIds.sharerLayout);
                addLayout = (ConstraintLayout) itemView.findViewById(ViewIds.addLayout);
                deleteButton = (ImageView) itemView.findViewById(ViewIds.deleteButton);
                nameView = (BaseTextView) itemView.findViewById(ViewIds.nameText);
                dateView = (BaseTextView) itemView.findViewById(ViewIds.dateText);
            }

            public final ConstraintLayout getAddLayout() {
                return this.addLayout;
            }

            public final ImageView getDeleteButton() {
                return this.deleteButton;
            }

            public final BaseTextView getDateView() {
                return this.dateView;
            }

            public final BaseTextView getNameView() {
                return this.nameView;
            }

            public final ConstraintLayout getSharerLayout() {
                return this.sharerLayout;
            }
        }

    }

}
