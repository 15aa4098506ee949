/*
 * Opens the system chooser to send a message's title and body as plain text, with the chooser
 * headed by the message's share title.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import app.billing.payload.ShareMessage;

public class ShareUtil {
    public static void shareText(Context context, ShareMessage shareMessage) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage.getMsgBody());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareMessage.getMsgTitle());
        sendIntent.setType("text/plain");
        context.startActivity(
                Intent.createChooser(sendIntent, shareMessage.getShareTitle()));
    }
}
