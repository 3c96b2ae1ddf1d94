/*
 * Shows a full-screen dialog in which the user reports the state of a car. A three-page ViewPager
 * holds four damage switches, a gallery of up to five damage photos and a comment field, and a
 * countdown driven by the externally supplied observable is shown above it. Every switch and text
 * change is forwarded to CarReportPresenter, which calls back through the CarReportView methods to
 * fill and refresh the photo list. Photos come from a chooser started with request code 0, and the
 * resulting URI goes to the presenter. The reportCarProblems view callback hands a CarCondition
 * and the adapter's photo list to the host activity through CarReportInteractionListener.
 */
package online.lanvavex.app.presentation.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.MvpAppCompatDialogFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import online.lanvavex.app.DataModels.CarCondition;
import online.lanvavex.app.RateSelector.RateSelectDialogFragment;
import online.lanvavex.app.data.ObjectInspect;
import online.lanvavex.app.presentation.di.Injector;
import online.lanvavex.app.presentation.presenter.CarReportPresenter;
import online.lanvavex.app.presentation.view.CarReportView;
import online.lanvavex.app.utils.KotlinUtils;

import ru.matreshcar.app.R;

/**
 * The host activity must implement CarReportInteractionListener, and the caller must assign
 * observable before the view is created and mDelegate before the dialog can be closed, since both
 * are used without null checks.
 */
public class CarReportDialogFragment extends MvpAppCompatDialogFragment implements CarReportView {
    /**
     * Static so the file URI chosen before launching the camera is still reachable in
     * onActivityResult even if this fragment instance was recreated meanwhile; a camera result
     * without returned data is resolved to this URI.
     */
    private static Uri mOutputFileUri;

    @InjectPresenter(type = PresenterType.LOCAL)
    CarReportPresenter mCarReportPresenter;

    EditText mComment;
    SwitchCompat mIsTireFlatSwitch;
    SwitchCompat mIsCarDirtySwitch;
    SwitchCompat mIsBodyDamagedSwitch;
    SwitchCompat mIsWindowBrokenSwitch;
    Button mTakePhotoButton;
    ImageView mNoPhotosMessage;
    RecyclerView mDamagePhotosRecyclerView;
    PhotoRecyclerViewAdapter mDamagesPhotoRecyclerViewAdapter;

    private CarReportInteractionListener mListener;
    public RateSelectDialogFragment.RateSelectCallback mDelegate;
    Button mButtonCancel;
    Button mButtonReport;

    /**
     * Countdown event stream; it starts null and must be set before onViewCreated, which
     * subscribes to it directly, and the subscription lasts until onDestroyView disposes it.
     */
    public Observable<ObjectInspect> observable = null;
    TextView timerInspect = null ;
    private Disposable mTimerDisposable;

    private TabLayout mTabLayout;
    private ViewPager mReportViewPager;
    View mPageGallery;
    View mPageDescription;
    View mPageComment;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets its content, so it is
        // set on the freshly created dialog here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @ProvidePresenter(type = PresenterType.LOCAL)
    public CarReportPresenter provideCarReportPresenter() {
        return Injector.getInstance().provideCarReportComponent().getCarReportPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The window is set to MATCH_PARENT here, in onViewCreated and in onResume; the onResume
        // call runs after the dialog is shown, so it is the one that fixes the visible size.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return inflater.inflate(R.layout.car_report_fragment, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        mReportViewPager = view.findViewById(R.id.view_pager);
        // The adapter never inflates pages, it only attaches the prebuilt views, so the init
        // methods below must fill mPageDescription, mPageGallery and mPageComment before the pager
        // first lays out its pages.
        ReportPageAdapter reportPagerAdapter = new ReportPageAdapter(getContext());
        mReportViewPager.setAdapter(reportPagerAdapter);
        mReportViewPager.setCurrentItem(0);

        mReportViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the gallery page; moving there from the comment page (2) or
                // description page (0) hides the keyboard opened by the comment field.
                if (position == 1) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mComment.getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Order matters: initCommentPage must run before initDescriptionPage, because the comment
        // EditText is looked up inside mPageComment there.
        initCommentPage();
        initDescriptionPage();
        initGalleryPage();

        timerInspect = view.findViewById(R.id.timer_inspect);
        timerInspect.setVisibility(View.VISIBLE);
        // Events with type 0 update the remaining-time text and any other type hides it; the view
        // check skips events that arrive once the view is gone but before the disposal in
        // onDestroyView.
        mTimerDisposable = observable.subscribe(e -> {
            if(timerInspect != null && getView() != null){
                if(e.type == 0){
                    // total is truncated to an int to choose the plural form: 1 uses the first
                    // string, 2 to 4 the second and anything else, such as 0 or 7, the third; for
                    // example 3.6 becomes 3 and takes the second form.
                    if ((int)e.total == 1){
                        timerInspect.setText(String.format(getString(R.string.inspect_lost_timer_1),String.valueOf((int)e.total)));
                    } else if (e.total > 1 && (int)e.total < 5){
                        timerInspect.setText(String.format(getString(R.string.inspect_lost_timer_4),String.valueOf((int)e.total)));
                    } else {
                        timerInspect.setText(String.format(getString(R.string.inspect_lost_timer),String.valueOf((int)e.total)));
                    }
                } else
                    timerInspect.setVisibility(View.GONE);

            }
        });

        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mTabLayout.setupWithViewPager(mReportViewPager);
        View closeDialog = view.findViewById(R.id.close_button);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is told the dialog closed before dismissal, matching what onCancel
                // does for back presses and outside touches.
                mDelegate.onCloseRate();
                dismiss();
            }
        });

        mButtonReport = (Button) view.findViewById(R.id.report_button);
        mButtonReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is notified before dismiss, while the view is still attached.
                mCarReportPresenter.onReportCarProblemsClick();
                dismiss();
            }
        });

        mButtonCancel = (Button) view.findViewById(R.id.cancelButton);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reportCancelCarProblems on this view is empty, so a cancel passes nothing to the
                // host activity through this class.
                mCarReportPresenter.reportCancelCarProblems();
                dismiss();
            }
        });
    }

    private void initDescriptionPage() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with the pager as parent only for its layout params and not attached; the page
        // adapter attaches it later.
        mPageDescription = inflater.inflate(R.layout.car_report_page_description, mReportViewPager, false);
        mIsBodyDamagedSwitch = mPageDescription.findViewById(R.id.body_is_damaged_switch);
        // Every switch change, including one made by setChecked in code, is forwarded at once; the
        // presenter holds the report flags, not these widgets.
        mIsBodyDamagedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mCarReportPresenter.onIsCarBodyDamagedChange(isChecked);
            }
        });

        mIsCarDirtySwitch = mPageDescription.findViewById(R.id.dirty_switch);
        mIsCarDirtySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mCarReportPresenter.onCarIsDirtyChange(isChecked);
            }
        });

        mIsTireFlatSwitch = mPageDescription.findViewById(R.id.tire_is_flat_switch);
        mIsTireFlatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mCarReportPresenter.onTireIsFlatChange(isChecked);
            }
        });

        mIsWindowBrokenSwitch = mPageDescription.findViewById(R.id.broken_window_switch);
        mIsWindowBrokenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mCarReportPresenter.onIsBrokenWindowChange(isChecked);
            }
        });

        // Each keystroke sends the full current text to the presenter, so it always holds the
        // latest comment, including an empty string after clearing.
        mComment = mPageComment.findViewById(R.id.comment_text);
        mComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mCarReportPresenter.onCommentChange(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    private void initGalleryPage() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mPageGallery = inflater.inflate(R.layout.car_report_page_gallery, mReportViewPager, false);
        mDamagePhotosRecyclerView = mPageGallery.findViewById(R.id.photo_recycler);
        // Starts with an empty list; setUpPhotoList later replaces it with the list the presenter
        // supplies.
        mDamagesPhotoRecyclerViewAdapter = new PhotoRecyclerViewAdapter(new ArrayList<>());
        // Called by the adapter after a photo was removed: it scrolls to the previous photo and
        // rewrites the label from the presenter's count, re-enabling the button below five. For
        // example, removing position 4 scrolls to position 3, and if the presenter then counts 4
        // images the button is enabled again.
        mDamagesPhotoRecyclerViewAdapter.removePhotoCallback = new RemovePhotoCallback() {
            @Override
            public void removePhoto(int pos) {
                if (pos > 0)
                    mDamagePhotosRecyclerView.scrollToPosition(pos -1);
                mTakePhotoButton.setText(getString(R.string.take_photo_of_damages)+" ("+mCarReportPresenter.getImageCount()+" из 5)");

                if (mCarReportPresenter.getImageCount() < 5) {
                    mTakePhotoButton.setEnabled(true);
                }
            }
            public void takePhoto(){}
        };
        mDamagePhotosRecyclerView.setAdapter(mDamagesPhotoRecyclerViewAdapter);
        mNoPhotosMessage = mPageGallery.findViewById(R.id.no_photo_message);
        mTakePhotoButton = mPageGallery.findViewById(R.id.take_photo_button);
        // Tapping the empty-gallery image starts the same capture flow as the button.
        mNoPhotosMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });

        mDamagePhotosRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The label starts at zero of five; updatePhotosList and removePhoto rewrite it from the
        // presenter's count.
        mTakePhotoButton.setText(getString(R.string.take_photo_of_damages)+" (0 из 5)");
        mTakePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    private void initCommentPage() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mPageComment = inflater.inflate(R.layout.car_report_page_comment, mReportViewPager, false);
    }

    @Override
    public void onDestroyView() {
        // Disposing stops timer callbacks into the destroyed view; clearing the field lets a later
        // onViewCreated subscribe afresh.
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
            mTimerDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().getAttributes();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The presenter's onAttach runs on every resume, so it may be called several times for one
        // dialog.
        mCarReportPresenter.onAttach();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The DI component is dropped only when the host activity is finishing, so it outlives a
        // recreation of the activity that is not a finish.
        if (getActivity().isFinishing()) {
            Injector.getInstance().destroyCarReportComponent();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host lacks the listener, since reportCarProblems calls it
        // without checks.
        if (!(context instanceof CarReportInteractionListener)) {
            throw new RuntimeException("Parent activity must implement CarReportInteractionListener");
        }
        mListener = (CarReportInteractionListener) getActivity();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling by back press or outside touch notifies mDelegate like the close button does.
        mDelegate.onCloseRate();
        super.onCancel(dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 0 is the one takePicture uses for its chooser; other codes and non-OK
            // results go to the default handling.
            if (requestCode == 0) {
                final boolean isCamera;
                // Decides the source: no returned data or URI means the camera wrote to
                // mOutputFileUri, a URI with no action is a picked image, otherwise the action
                // decides. For example, a result with a content URI and null action uses that URI.
                if (data == null || data.getData() == null) {
                    isCamera = true;
                } else {
                    final String action = data.getAction();
                    if (action == null) {
                        isCamera = false;
                    } else {
                        isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                }
                final Uri selectedImageUri;
                if (isCamera) {
                    selectedImageUri = mOutputFileUri;
                } else {
                    selectedImageUri = data == null ? null : data.getData();
                }
                // The presenter receives the URI as resolved above, which can be null if no output
                // URI was prepared in this process.
                mCarReportPresenter.onPictureTaken(selectedImageUri);
            } else {
                super.onActivityResult(requestCode,resultCode,data);
            }
        } else super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first grant result is checked; when it is granted for request code 0 the
        // capture flow starts again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && requestCode == 0) {
            takePicture();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setUpPhotoList(List<Uri> images) {
        // The list reference is replaced rather than copied, so the adapter and the caller share
        // one list, and deleteItem removes from that same list.
        mDamagesPhotoRecyclerViewAdapter.setDataSet(images);
        mDamagesPhotoRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void updatePhotosList(int position) {
        // Only announces an insertion; the item must already be in the shared list. The label
        // update below runs on every call, not just when position is above 0, and the button is
        // disabled once the presenter counts five images.
        mDamagesPhotoRecyclerViewAdapter.notifyItemInserted(position);
        if (position > 0)
            mDamagePhotosRecyclerView.scrollToPosition(position -1);
            mTakePhotoButton.setText(getString(R.string.take_photo_of_damages)+" ("+mCarReportPresenter.getImageCount()+" из 5)");

        if (mCarReportPresenter.getImageCount() == 5) {
            mTakePhotoButton.setEnabled(false);
        }
    }

    @Override
    public void showNoPhotosMessage(boolean show) {
        if (show) {
            mNoPhotosMessage.setVisibility(View.VISIBLE);
        } else {
            mNoPhotosMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void reportCarProblems(CarCondition carCondition) {
        // The adapter's current list is passed, so photos deleted in the gallery are absent from
        // the report.
        mListener.setCarProblems(carCondition, mDamagesPhotoRecyclerViewAdapter.mDamagePhotos);
    }

    @Override
    public void reportCancelCarProblems(CarCondition carCondition) {}

    private void takePicture() {
        // Five is the photo cap: at five an alert is shown instead of starting capture.
        if(mCarReportPresenter.getImageCount() == 5){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.count_image_photo_rent));
            builder.setPositiveButton("OK", null);
            builder.create().show();
        }else{
            try {
                // place where to store camera taken picture
                File photo = Injector.getInstance().provideApplicationComponent().getImageUtils().createFile(".jpeg").getAbsoluteFile();
                // From Android N, passing a file URI to another app throws, so a content URI from
                // the FileProvider helper is used there; older versions use the file URI directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mOutputFileUri = KotlinUtils.INSTANCE.getFileProviderUri(photo);
                } else {
                    mOutputFileUri = Uri.fromFile(photo);
                }
            } catch (IOException e) {
                // If the file cannot be created, capture is not started and mOutputFileUri keeps
                // its previous value.
                Toast.makeText(getContext(),"Error occurred while creating the File",Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputFileUri);

            // The chooser lets the user pick a capture app; its result returns to onActivityResult
            // with request code 0.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_photo_intent_title)), 0);

        }

    }

    /**
     * Shows the damage photos and deletes one when its remove icon is tapped, then tells
     * removePhotoCallback so the fragment can refresh its counter.
     */
    public class PhotoRecyclerViewAdapter extends RecyclerView.Adapter<PhotoRecyclerViewAdapter.PhotoViewHolder> {
        List<Uri> mDamagePhotos;
        RemovePhotoCallback removePhotoCallback;

        class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ImageView mImageView;
            public ImageView mImageRemovePhoto;
            public PhotoViewHolder(View v) {
                super(v);
                mImageView = (ImageView) v.findViewById(R.id.imageViewPhoto);
                mImageRemovePhoto = (ImageView) v.findViewById(R.id.button_delete_photo);
            }
        }

        public PhotoRecyclerViewAdapter(List<Uri> damagePhotoUris) {
            mDamagePhotos = damagePhotoUris;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.car_damages_gallery_photo_item, parent, false);
            return new PhotoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            final Uri damagePhotoUri = mDamagePhotos.get(position);
            holder.mImageView.setImageURI(damagePhotoUri);
            // The tag holds the bind-time position offset by 1200, and the click subtracts it
            // again: a holder bound at position 2 carries 1202 and deletes position 2. Later
            // holders are rebound by deleteItem's range change, so their tags follow the shift.
            holder.mImageRemovePhoto.setTag( position+1200);
            holder.mImageRemovePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem((int)v.getTag() -1200);
                }
            });
        }

        /**
         * Removes from the shared list, animates the removal, rebinds items from position onward
         * so their tags match their new positions, then notifies the callback.
         */
        private void deleteItem(int position) {
            mDamagePhotos.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mDamagePhotos.size());
            removePhotoCallback.removePhoto(position);
        }

        @Override
        public int getItemCount() {
            return mDamagePhotos.size();
        }

        public void setDataSet(List<Uri> imageList) {
            this.mDamagePhotos = imageList;
        }
    }

    private class ReportPageAdapter extends PagerAdapter {
        /**
         * Fixed at three pages: 0 description, 1 gallery, 2 comment, matching instantiateItem and
         * getPageTitle.
         */
        int pages = 3;
        Context mContext;
        LayoutInflater mLayoutInflater;

        public ReportPageAdapter (Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return pages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            switch (position) {
                case 0:
                    view = mPageDescription;
                    container.addView(view);
                    return view;
                case 1:
                    view = mPageGallery;
                    container.addView(view);
                    return view;
                case 2:
                    view = mPageComment;
                    container.addView(view);
                    return view;
                default:
                    throw new IllegalStateException(ReportPageAdapter.class.getSimpleName() + "Unexpected page position");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.car_report_description_page_title);
                case 1:
                    return getString(R.string.car_report_gallery_page_title);
                case 2:
                    return getString(R.string.car_report_comment_page_title);
                default:
                    throw new IllegalStateException(ReportPageAdapter.class.getSimpleName() + "Unexpected page position");
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the object stays in its field and instantiateItem reuses it.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity comparison matches it.
            return view == o;
        }
    }
    /**
     * removePhoto receives the position that was just deleted; this fragment's takePhoto has an
     * empty body.
     */
    public interface RemovePhotoCallback {
        public void removePhoto(int pos);
        public void takePhoto();
    }

    /**
     * Implemented by the host activity; receives the condition and the photo URIs when the report
     * is submitted.
     */
    public interface CarReportInteractionListener {
        void setCarProblems(CarCondition carCondition, List<Uri> images);
    }
}
