package com.appspot.swisscodemonkeys.gallery.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cmn.Preconditions;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.gallery.model.GalleryProto;
import com.google.protobuf.InvalidProtocolBufferException;

public final class ItemInfoDialogFragment extends AppCompatDialogFragment {

  /**
   * Takes the clicked view so that it matches the click listener shape and onStart can bind the
   * close text to it.
   */
  private static void dismissDialog(Dialog dialog, View view) {
    dialog.dismiss();
  }

  public static void show(FragmentManager fragmentManager,
                                       GalleryProto.GalleryItem item) {
    Bundle args = new Bundle();
    // Sent as serialized bytes under "info"; onStart() parses the same key back.
    args.putByteArray("info", item.toByteArray());
    ItemInfoDialogFragment fragment = new ItemInfoDialogFragment();
    fragment.setArguments(args);
    fragment.show(fragmentManager, (String) null);
  }

  private void sendDmcaEmail(GalleryProto.GalleryItem item, Dialog dialog, View v) {
    String title = item.title;
    String itemId = item.id;
    String subject = "DMCA notification: " + item.id;
    String reportLocation =  "[PROVIDE WEBSITE URL]";
    String copyrightHolderName = "[PROVIDE NAME]";

    String body = "My name is: " + copyrightHolderName + "\n"
        + "A wallpaper in your app, with the title '" + title
        + "' and internal ID " + itemId
        + " is infringing on at least one copyright owned by me or my company.\n\n"
        + "The original material, or proof that I own the copyright can be found at "
        + reportLocation
        + "\n\n"
        + "This is an official notification under Section 512(c) of the Digital "
        + "Millennium Copyright Act (\"DMCA\"). I am providing this notice in good "
        + "faith and with the reasonable belief that rights my company owns are "
        + "being infringed. Under penalty of perjury I certify that the information "
        + "contained in the notification is both true and accurate, and I have the "
        + "authority to act on behalf of the owner of the copyright(s) involved.";

    Intent emailIntent = new Intent(Intent.ACTION_SEND);
    // The message/rfc822 type asks for apps that handle email messages rather than any plain text
    // share target.
    emailIntent.setType("message/rfc822");
    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"dmca@mail.example"});
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    emailIntent.putExtra(Intent.EXTRA_TEXT, body);

    try {
      // createChooser lets the user pick the app; if nothing can handle the intent, startActivity
      // throws and the toast below explains why.
      startActivity(Intent.createChooser(emailIntent, "Choose your app to send email"));
    } catch (ActivityNotFoundException e) {

      Toast.makeText(getContext(), "You need to have an app to send email to notify us.", Toast.LENGTH_LONG).show();
    }
    dialog.dismiss();
  }

  private void openFlagDialog(GalleryProto.GalleryItem item, View v) {
    // This dialog is not dismissed, so it stays beneath the flag dialog.
    FlagDialogFragment.show(getFragmentManager(), item);
  }

  @Override
  public final Dialog onCreateDialog(Bundle state) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 1);
    // Only the layout is set here; its views are looked up and filled in onStart.
    builder.setView(R.layout.item_info_dialog);
    final Dialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(true);

    return dialog;
  }

  @Override
  public final void onStart() {
    // Must come first, because the superclass shows the dialog here; only after that can the
    // inflated views be found by id.
    super.onStart();
    try {
      // Parsed from the arguments on every call; a parse failure goes to
      // Preconditions.report and leaves the dialog unfilled.
      final GalleryProto.GalleryItem item =
              GalleryProto.GalleryItem.parseFrom(getArguments().getByteArray("info"));
      Dialog dialog = getDialog();
      ((TextView) dialog.findViewById(R.id.title)).setText(
              TextUtils.isEmpty(item.title) ? "No title" : item.title);
      ((TextView) dialog.findViewById(R.id.creator)).setText(item.author);
      // Without a link, the attribution row is hidden and neither the creator row nor the
      // attribution row gets a click listener.
      if (TextUtils.isEmpty(item.linkUrl)) {
        dialog.findViewById(R.id.attributionRow).setVisibility(View.GONE);
      } else {
        TextView urlInfo = (TextView) dialog.findViewById(R.id.url);
        // The href is empty, so taps are served by the listener below, which opens linkUrl
        // itself.
        urlInfo.setText(Html.fromHtml(
                "<a href=''>" + item.linkUrl + "</a>"));
        View.OnClickListener onClickListener = new View.OnClickListener() {
          public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.linkUrl));
            startActivity(intent);
          }
        };
        // Tapping either the creator row or the attribution row opens linkUrl through ACTION_VIEW.
        dialog.findViewById(R.id.creatorRow).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.attributionRow).setOnClickListener(onClickListener);
      }

      TextView licenseInfo = (TextView) dialog.findViewById(R.id.license);
      // A null license and any value not listed below both show "?"; the three non-commercial
      // variants share one label.
      GalleryProto.License license = item.getLicense();
      String licenseName;
      if (license != null) {
        switch (license) {
          case CC_NO_DERIVS:
            licenseName = "Creative Commons Attribution and NoDerivatives";
            break;
          case US_GOVERNMENT_WORK:
            licenseName = "Public Domain - USA government work";
            break;
          case CC_ATTRIBUTION:
            licenseName = "Creative Commons Attribution";
            break;
          case PUBLIC_DOMAIN_MARK:
            licenseName = "Public Domain Mark";
            break;
          case PUBLIC_DOMAIN_DEDICATION:
            licenseName = "Public Domain Dedication";
            break;
          case CC_NON_COMMERCIAL_ATTRIBUTION:
          case CC_NON_COMMERCIAL_SHARE_ALIKE:
          case CC_NON_COMMERCIAL_NO_DERIVS:
            licenseName = "Creative Commons Attribution Non-commercial use";
            break;
          case CC_SHARE_ALIKE:
            licenseName = "Creative Commons Attribution ShareAlike";
            break;
          default:
            licenseName = "?";
            break;
        }
      } else {
        licenseName = "?";
      }
      licenseInfo.setText(licenseName);

      // These listeners are set again on each onStart and replace the earlier ones, since a view
      // holds only one click listener.
      dialog.findViewById(R.id.closeText).setOnClickListener(view -> dismissDialog(dialog, view));
      dialog.findViewById(R.id.copyrightButton).setOnClickListener(view -> sendDmcaEmail(item, dialog, view));

      dialog.findViewById(R.id.flagButton).setOnClickListener(view -> this.openFlagDialog(item, view));
    } catch (InvalidProtocolBufferException e) {

      Preconditions.report(new RuntimeException(e));
    }
  }
}
