package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import android.app.Activity;

public final class LegalLinkSpan extends ClickableSpan {
   public final int action;
   public final Activity activity;

   public LegalLinkSpan(Activity activity, int i) {
      this.action = i;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Activity act = this.activity;
      Intent i;
      // Action 0 opens the terms page, and any other value opens the policy page, in whichever app
      // handles VIEW for the URL. startActivity throws if no app does.
      switch(this.action) {
      case 0:
         i = new Intent("android.intent.action.VIEW", Uri.parse("https://legal-site.example/terminos.html"));
         act.startActivity(i);
         break;
      default:
         i = new Intent("android.intent.action.VIEW", Uri.parse("https://legal-site.example/politicas.html"));
         act.startActivity(i);
      }

   }
}
