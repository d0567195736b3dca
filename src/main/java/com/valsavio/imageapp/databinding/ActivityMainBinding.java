/*
 * Gives typed, non-null fields for the views of the activity_main layout so callers skip repeated
 * lookups. The inflate overloads build the layout's view tree, optionally add it to a parent, and
 * pass its root to bind, which resolves every view by ID and throws if one is absent. Instances
 * come only from bind, because the constructor is private, and getRoot returns the
 * ConstraintLayout that bind received.
 */
package com.valsavio.imageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valsavio.imageapp.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout's top view, exposed only through getRoot as the ViewBinding contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ImageButton flipButton;

  @NonNull
  public final ImageButton flipVerticalButton;

  @NonNull
  public final ImageButton galleryButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button privacyPolicyButton;

  @NonNull
  public final ImageButton saveButton;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull ImageButton cameraButton,
      @NonNull ImageButton flipButton, @NonNull ImageButton flipVerticalButton,
      @NonNull ImageButton galleryButton, @NonNull ImageView imageView,
      @NonNull Button privacyPolicyButton, @NonNull ImageButton saveButton) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.cameraButton = cameraButton;
    this.flipButton = flipButton;
    this.flipVerticalButton = flipVerticalButton;
    this.galleryButton = galleryButton;
    this.imageView = imageView;
    this.privacyPolicyButton = privacyPolicyButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment yields a detached root whose layout parameters are not
    // derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, which is what bind needs; attachment happens on the next lines instead.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching requires a non-null parent; with attachToParent true and a null parent, the
    // addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A break from this labeled block skips the return and lands on the error path, with id still
    // holding the ID whose lookup returned null.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = rootView.findViewById(id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.camera_button;
      ImageButton cameraButton = rootView.findViewById(id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.flip_button;
      ImageButton flipButton = rootView.findViewById(id);
      if (flipButton == null) {
        break missingId;
      }

      id = R.id.flip_vertical_button;
      ImageButton flipVerticalButton = rootView.findViewById(id);
      if (flipVerticalButton == null) {
        break missingId;
      }

      id = R.id.gallery_button;
      ImageButton galleryButton = rootView.findViewById(id);
      if (galleryButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_button;
      Button privacyPolicyButton = rootView.findViewById(id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      ImageButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMainBinding((ConstraintLayout) rootView, adViewContainer, cameraButton,
          flipButton, flipVerticalButton, galleryButton, imageView, privacyPolicyButton,
          saveButton);
    }
    // getResourceName turns the integer ID into a readable name such as
    // com.valsavio.imageapp:id/save_button, so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
