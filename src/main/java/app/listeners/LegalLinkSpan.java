package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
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
      // handles VIEW for the URL. startActivity throws if no app does. Each address is the setting
      // terms_url / privacy_url of legal_prefs, which a run may point at this machine.
      SharedPreferences legal = act.getSharedPreferences("legal_prefs", 0);
      switch(this.action) {
      case 0:
         i = new Intent("android.intent.action.VIEW", Uri.parse(legal.getString("terms_url", "https://legal-site.example/terminos.html")));
         act.startActivity(i);
         break;
      default:
         i = new Intent("android.intent.action.VIEW", Uri.parse(legal.getString("privacy_url", "https://legal-site.example/politicas.html")));
         act.startActivity(i);
      }

   }
}
