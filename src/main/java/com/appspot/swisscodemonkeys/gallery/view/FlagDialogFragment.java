package com.appspot.swisscodemonkeys.gallery.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.j;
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

public final class FlagDialogFragment extends j {
  /**
   * The order is a contract: c(...) creates button i from entry i, and onSubmitClicked maps
   * checked button i back to FLAG_REASONS[i].
   */
  private static final FlagReason[] FLAG_REASONS = {
    new FlagReason(R.string.flag_adult, GalleryProto.FlagReasonType.FLAG_ADULT),
    new FlagReason(R.string.flag_violence, GalleryProto.FlagReasonType.FLAG_VIOLENCE),
    new FlagReason(R.string.flag_hateful, GalleryProto.FlagReasonType.FLAG_HATEFUL),
    new FlagReason(R.string.flag_bad_quality, GalleryProto.FlagReasonType.FLAG_QUALITY),
    new FlagReason(R.string.flag_other, GalleryProto.FlagReasonType.FLAG_OTHER)
  };

  private GalleryProto.Item item;

  private Context context;

  private RadioGroup reasonGroup;
  /**
   * Filled in c(...) in FLAG_REASONS order and emptied in f(), so its indices always line up with
   * FLAG_REASONS.
   */
  private final List<RadioButton> reasonButtons = new ArrayList<>();

  public static void show(android.support.v4.app.j fragmentManager,
                                    GalleryProto.Item item) {
    Bundle args = new Bundle();
    // Sent as serialized bytes under "Item"; a(Bundle) parses the same key back.
    args.putByteArray("Item", item.toByteArray());
    FlagDialogFragment fragment = new FlagDialogFragment();
    fragment.f(args);
    fragment.a(fragmentManager, null);
  }

  private void setSubmitListener(final android.support.v7.app.d dialog, DialogInterface di) {
    dialog.a.o.setOnClickListener(view -> onSubmitClicked(view));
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
      Toast.makeText(h(),
          R.string.please_select_flag_reason_toast,
          Toast.LENGTH_LONG)
          .show();
      return;
    }
    GalleryStats.ActionParams params = new GalleryStats.ActionParams();
    params.category = selectedReason;
    GalleryStats.getInstance().logEvent(this.item.id, GalleryProto.EventType.FLAG, params);
    Toast.makeText(h(), R.string.image_sucessfully_flagged_toast, Toast.LENGTH_LONG).show();
    a(false);
  }

  @Override
  public final void a(Bundle state) {
    super.a(state);
    try {
      // On a parse failure the exception goes to Preconditions.handleException and item is left
      // unset.
      item = GalleryProto.Item.parseFrom(q_2.getByteArray("Item"));
    } catch (InvalidProtocolBufferException e) {

      Preconditions.handleException(new RuntimeException(e));
    }
  }

  @Override
  public final Dialog c(Bundle state) {
    final android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(h());
    
    context = builder.a.a;
    View view2 = LayoutInflater.from(context).inflate(R.layout.flag_gallery_item_dialog, null);
    builder.a.z = view2;
    builder.a.y = 0;
    builder.a.E = false;
    builder.a.i = builder.a.a.getText(R.string.report_image_final);
    builder.a.k = null;
    builder.a.l = builder.a.a.getText(R.string.cancel_button);
    builder.a.n = null;
    reasonGroup = (RadioGroup) view2.findViewById(R.id.reason);
    // Adding in array order keeps button indices equal to reason indices.
    for (FlagReason flagReason : FLAG_REASONS) {
      final RadioButton reasonButton = new RadioButton(context);
      reasonButton.setText(h().getString(flagReason.resId));
      reasonButtons.add(reasonButton);
      reasonGroup.addView(reasonButton);
    }
    final android.support.v7.app.d dialog = builder.a();
    dialog.setOnShowListener(di -> setSubmitListener(dialog, di));

    return dialog;
  }

  @Override
  public final void f() {
    context = null;
    reasonGroup = null;
    // Required because c(...) appends a fresh set each time it runs; stale buttons would push
    // indices past the end of FLAG_REASONS.
    reasonButtons.clear();
    super.f();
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
