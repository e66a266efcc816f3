/*
 * Lets the user choose where the wallpaper takes its images from and saves that choice through
 * CycleImageSource. Each radio button maps to a SourceMode. Checking a folder or all-images option
 * saves it at once, while tapping the custom option opens ImageSelectionActivity and saves only
 * when that screen returns a list. checkedId holds the last saved button so a cancelled pick can
 * re-check it. A refresh button scans the default and camera folders behind a progress dialog, and
 * storage permission is requested on create, closing the activity if denied.
 */
package com.appspot.swisscodemonkeys.livewallpaper.cycleimages;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cmn.AppUtil;
import cmn.BaseActivity;
import cmn.DialogUtils;

import com.appspot.swisscodemonkeys.livewallpaper.cycleimages.CycleImageSource.SourceMode;
import com.appspot.swisscodemonkeys.resources.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import vw.Analytics;

public class ImageSelectionModeActivity extends BaseActivity {

  private static final String TAG = ImageSelectionModeActivity.class.getSimpleName();

  /**
   * Each request code comes from AppUtil.nextRequestCode, so the permission request and the image
   * pick can be told apart in their callbacks.
   */
  private static final int storagePermissionRequest = AppUtil.nextRequestCode();

  private static final int pickImagesRequest = AppUtil.nextRequestCode();

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any non-OK result, such as backing out of the picker, re-checks the radio button that was
    // last saved.
    if (resultCode != Activity.RESULT_OK) {
      ((RadioButton)findViewById(checkedId)).setChecked(true);
    } else {
      if (requestCode == pickImagesRequest) {
        String selected = data.getStringExtra("scm.ImageSelectionActivity.SELECTED_IMAGES");
        // The joined path string from the picker is saved as the custom-images selection, and that
        // button becomes the new fallback.
        CycleImageSource.getInstance(this).saveSelection(CycleImageSource.SourceMode.MODE_CUSTOM_IMAGES, selected);
        checkedId = radioGroup.getCheckedRadioButtonId();
      }
    }
  }

  RadioGroup radioGroup;

  private RadioButton defaultFolderRadio;

  private RadioButton cameraFolderRadio;

  private RadioButton defaultAndCameraRadio;

  private RadioButton allImagesRadio;

  private RadioButton customImagesRadio;

  private Button refreshButton;

  /**
   * Id of the radio button whose mode was last saved; it is restored when a custom pick is
   * cancelled.
   */
  int checkedId;

  ProgressDialog progressDialog;

  @Override
  public void onBackPressed() {
    // The event label is the enum name of the mode stored at the moment the user leaves.
    Analytics.trackEvent("lwp_source", "save", CycleImageSource.getInstance(this).getMode().name(), 1);
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Analytics.attach(this);
    
    setContentView(R.layout.image_selection_mode_activity);

    radioGroup = (RadioGroup)findViewById(R.id.radio_group);
    defaultFolderRadio = (RadioButton)findViewById(R.id.default_folder);
    cameraFolderRadio = (RadioButton)findViewById(R.id.camera_folder);
    defaultAndCameraRadio = (RadioButton)findViewById(R.id.default_and_camera_folder);
    allImagesRadio = (RadioButton)findViewById(R.id.all_images);
    customImagesRadio = (RadioButton)findViewById(R.id.custom_images);
    refreshButton = (Button)findViewById(R.id.refresh);
    
    CharSequence applicationLabel =
        getPackageManager().getApplicationLabel(getApplicationInfo());

    defaultFolderRadio.setText(getString(R.string.default_folder, applicationLabel));

    defaultAndCameraRadio.setText(getString(R.string.default_and_camera_folder, applicationLabel));

    // A click listener rather than the checked-change listener, so tapping custom opens the picker
    // even when it is already checked.
    customImagesRadio.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ImageSelectionModeActivity.this, ImageSelectionActivity.class);
        startActivityForResult(intent, pickImagesRequest);
      }
    });

    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The parameter checkedId shadows the field, so the field is written through
        // ImageSelectionModeActivity.this below.
        int id = radioGroup.getCheckedRadioButtonId();

        SourceMode newMode;

        if (id == R.id.default_folder) {
          newMode = SourceMode.MODE_DEFAULT_FOLDER;
        } else if (id == R.id.camera_folder) {
          newMode = SourceMode.MODE_CAMERA_FOLDER;
        } else if (id == R.id.default_and_camera_folder) {
          newMode = SourceMode.MODE_DEFAULT_AND_CAMERA_FOLDER;
        } else if (id == R.id.all_images) {
          newMode = SourceMode.MODE_ALL_IMAGES;
        } else if (id == R.id.custom_images) {
          newMode = SourceMode.MODE_CUSTOM_IMAGES;
        } else {
          throw new IllegalStateException("bad mode");
        }

        // Custom mode is not saved here; it is saved only in onActivityResult once the picker
        // returns paths. Every other mode is saved with an empty path string.
        if (newMode != SourceMode.MODE_CUSTOM_IMAGES) {
          CycleImageSource.getInstance(ImageSelectionModeActivity.this).saveSelection(newMode, "");
          ImageSelectionModeActivity.this.checkedId = radioGroup.getCheckedRadioButtonId();
        }
      }
    });

    refreshButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final Activity activity = ImageSelectionModeActivity.this;
        
        CycleImageSource source = CycleImageSource.getInstance(activity.getApplicationContext());
        // Without a default folder name, nothing is scanned and no dialog appears.
        if (source.defaultFolder != null) {
          progressDialog.show();
          // Scans the default folder under external storage plus the DCIM directory; the runnable
          // dismisses the dialog when the scan reports completion.
          source.scanFolders(
              new ArrayList<File>(Arrays.asList(
                  new File(Environment.getExternalStorageDirectory(),
                           source.defaultFolder),
                  CycleImageSource.getDcimDirectory()
                  )), 
              new Runnable() {
                @Override
                public void run() {
                  DialogUtils.dismiss(progressDialog);
                }
              }
          );
        }
      }
    });

    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setMessage("Scanning files...");

    SourceMode mode = CycleImageSource.getInstance(this).getMode();
    
    int id;
    
    // Because the change listener is already installed, checking a button that was not already
    // checked runs it, which for non-custom modes saves the same mode again with an empty path
    // string.
    switch (mode) {
    case MODE_DEFAULT_FOLDER:
      id = R.id.default_folder;
      break;
    case MODE_CAMERA_FOLDER:
      id = R.id.camera_folder;
      break;
    case MODE_DEFAULT_AND_CAMERA_FOLDER:
      id = R.id.default_and_camera_folder;
      break;
    case MODE_CUSTOM_IMAGES:
      id = R.id.custom_images;
      break;
    case MODE_ALL_IMAGES:
      id = R.id.all_images;
      break;
    default:
      throw new IllegalArgumentException("No radio button for mode: " + mode);
    }
    
    ((RadioButton) findViewById(id)).setChecked(true);
    checkedId = id;

    // Asks for read access to external storage only when CycleImageSource reports it missing.
    if (!CycleImageSource.getInstance(this).hasStoragePermission()) {
      ActivityCompat.requestPermissions(this,
                                        new String[] {
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        },
                                        storagePermissionRequest);
    }

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // An empty result array is ignored; only an explicit denial of the first permission closes the
    // screen.
    if (requestCode == storagePermissionRequest && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
        Toast.makeText(this, "Options unavailable without storage permission", Toast.LENGTH_SHORT).show();
        finish();
      }
    }
  }

}
