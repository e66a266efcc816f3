package com.appspot.swisscodemonkeys.gallery.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cmn.Preconditions;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;
import com.appspot.swisscodemonkeys.gallery.core.GalleryStats;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

public final class FlagDialogFragment extends AppCompatDialogFragment {
  /**
   * The order is a contract: onCreateDialog creates button i from entry i, and onSubmitClicked maps
   * checked button i back to FLAG_REASONS[i].
   */
  private static final FlagReason[] FLAG_REASONS = {
    new FlagReason(R.string.flag_adult, GalleryProto.FlagReasonType.FLAG_ADULT),
    new FlagReason(R.string.flag_violence, GalleryProto.FlagReasonType.FLAG_VIOLENCE),
    new FlagReason(R.string.flag_hateful, GalleryProto.FlagReasonType.FLAG_HATEFUL),
    new FlagReason(R.string.flag_bad_quality, GalleryProto.FlagReasonType.FLAG_QUALITY),
    new FlagReason(R.string.flag_other, GalleryProto.FlagReasonType.FLAG_OTHER)
  };

  private GalleryProto.GalleryItem item;

  private Context context;

  private RadioGroup reasonGroup;
  /**
   * Filled in onCreateDialog in FLAG_REASONS order and emptied in onDestroyView, so its indices always line up with
   * FLAG_REASONS.
   */
  private final List<RadioButton> reasonButtons = new ArrayList<>();

  public static void show(FragmentManager fragmentManager,
                                    GalleryProto.GalleryItem item) {
    Bundle args = new Bundle();
    // Sent as serialized bytes under "Item"; onCreate parses the same key back.
    args.putByteArray("Item", item.toByteArray());
    FlagDialogFragment fragment = new FlagDialogFragment();
    fragment.setArguments(args);
    fragment.show(fragmentManager, (String) null);
  }

  private void setSubmitListener(final AlertDialog dialog, DialogInterface di) {
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> onSubmitClicked(view));
  }

  private void onSubmitClicked(View v) {
    // Stays null when no button is checked; only the first checked button is taken.
    GalleryProto.FlagReasonType selectedReason = null;
    for (int i = 0; i < reasonButtons.size(); i++) {
      if (reasonButtons.get(i).isChecked()) {
        selectedReason = FLAG_REASONS[i].reason;
        break;
      }
    }
    // With no reason chosen nothing is logged and the user is asked to pick one.
    if (selectedReason == null) {
      Toast.makeText(getActivity(),
          R.string.please_select_flag_reason_toast,
          Toast.LENGTH_LONG)
          .show();
      return;
    }
    GalleryStats.ActionParams params = new GalleryStats.ActionParams();
    params.category = selectedReason;
    GalleryStats.getInstance().logEvent(this.item.id, GalleryProto.EventType.FLAG, params);
    Toast.makeText(getActivity(), R.string.image_sucessfully_flagged_toast, Toast.LENGTH_LONG).show();
    dismiss();
  }

  @Override
  public final void onCreate(Bundle state) {
    super.onCreate(state);
    try {
      // On a parse failure the exception goes to Preconditions.report and item is left
      // unset.
      item = GalleryProto.GalleryItem.parseFrom(getArguments().getByteArray("Item"));
    } catch (InvalidProtocolBufferException e) {

      Preconditions.report(new RuntimeException(e));
    }
  }

  @Override
  public final Dialog onCreateDialog(Bundle state) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    
    context = builder.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.flag_gallery_item_dialog, null);
    builder.setView(view)
        .setPositiveButton(R.string.report_image_final, null)
        .setNegativeButton(R.string.cancel_button, null);
    reasonGroup = (RadioGroup) view.findViewById(R.id.reason);
    // Adding in array order keeps button indices equal to reason indices.
    for (FlagReason flagReason : FLAG_REASONS) {
      final RadioButton reasonButton = new RadioButton(context);
      reasonButton.setText(getActivity().getString(flagReason.resId));
      reasonButtons.add(reasonButton);
      reasonGroup.addView(reasonButton);
    }
    final AlertDialog dialog = builder.create();
    dialog.setOnShowListener(di -> setSubmitListener(dialog, di));

    return dialog;
  }

  @Override
  public final void onDestroyView() {
    context = null;
    reasonGroup = null;
    // Required because onCreateDialog appends a fresh set each time it runs; stale buttons would push
    // indices past the end of FLAG_REASONS.
    reasonButtons.clear();
    super.onDestroyView();
  }

  /**
   * Pairs a reason's label resource with its flag type.
   */
  static final class FlagReason {

    public final int resId;
    public final GalleryProto.FlagReasonType reason;

    public FlagReason(int resId, GalleryProto.FlagReasonType reason) {
      this.resId = resId;
      this.reason = reason;
    }
  }
}
