package com.ixvonix.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.norsalix.art.activity.BadgeEventActivity;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.fragment.PrincessEventFragment;
import com.norsalix.art.activity.fragment.SwimEventFragment;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PrincessEventInfo;
import com.paint.color.by.number.coloring.pages.pixel.art.R;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * The event screens' buy and download buttons: 0 = a badge event's download button, which saves the
 * badge poster to the picture store; 12 = the princess event's purchase button, which buys its
 * hearts pack from the store; 10 = the lucky-flop dialog's turned card, which opens its picture.
 */
public final class PurchaseButtonListener implements View.OnClickListener {

    private final int kind;
    private final Object owner;
    private final Object arg;

    public PurchaseButtonListener(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            BadgeEventActivity activity = (BadgeEventActivity) owner;
            BadgeEventInfo info = (BadgeEventInfo) arg;
            BadgeEventActivity.PosterHelper.loadPoster(activity, info.getBadgeTopImgBright(), new PosterSaved(activity), new PosterFailed(activity));
        } else if (kind == 12) {
            PrincessEventFragment fragment = (PrincessEventFragment) owner;
            fragment.billingViewModel.launchPurchase((Activity) arg, PrincessEventInfo.HEARTS_SKU, "inapp");
        } else if (kind == 15) {
            // The swim event's year plan at its discount.
            ((SwimEventFragment) owner).notifySkuPurchased(new PurchaseDetails(PlanType.YEARLY_DISCOUNT.productId, PlanType.YEARLY_DISCOUNT.productType, false));
        } else if (kind == 10 && owner != null) {
            // The lucky-flop dialog's turned card: its picture opens for painting.
            DialogFragment dialog = (DialogFragment) arg;
            dialog.startActivity(PaintingTaskActivity.createIntentFrom(view.getContext(), (PaintingTaskBrief) owner, "discover_lucky_flop"));
            dialog.dismiss();
        }
    }

    /** Saves the drawn poster and says so. */
    private static final class PosterSaved extends Lambda<Unit> implements Function1<Bitmap, Unit> {
        private final BadgeEventActivity activity;

        PosterSaved(BadgeEventActivity activity) {
            super(1);
            this.activity = activity;
        }

        @Override
        public Unit invoke(Bitmap bitmap) {
            String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "badge_poster", null);
            Toast.makeText(activity, url != null ? R.string.toast_message_download_complete : R.string.toast_message_failed_to_fetch_picture, Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }
    }

    private static final class PosterFailed extends Lambda<Unit> implements Function0<Unit> {
        private final BadgeEventActivity activity;

        PosterFailed(BadgeEventActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public Unit invoke() {
            Toast.makeText(activity, R.string.toast_message_failed_to_fetch_picture, Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }
    }
}
