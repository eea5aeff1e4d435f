/*
 * Starts Android activities that share text by email or open a store page. The two share methods
 * build the same plain-text ACTION_SEND intent and differ only in the body: one passes the text as
 * given, the other appends a store link for this app built by formatMarketUrl. Both show a chooser
 * titled "Choose Email Client".
 */
package com.draritro.jglory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

public class SNSUtil {
	/**
	 * 邮件分享
	 * 
	 * @param subject
	 *            邮件的标题
	 * @param text
	 *            邮件的内容
	 */
	public static void share(Context context, String subject, String text) {

		final Uri uri = Uri.parse("mailto:");
		final Intent mailIntent = new Intent(Intent.ACTION_SEND, uri);
		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		mailIntent.setType("text/plain");
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		mailIntent.putExtra(Intent.EXTRA_TEXT, text);
		mailIntent.putExtra(Intent.EXTRA_CC, new String[] { "" });
		context.startActivity(Intent.createChooser(mailIntent,"Choose Email Client"));
	}
	
	/**
	 * 打分，通过android market
	 */
	public static void doRating(Context context, String packageName) {
		try {
			Uri marketUri = Uri
					.parse("market://details?id=" + packageName);
			Intent it;
			it = new Intent(Intent.ACTION_VIEW, marketUri);
			it.addCategory(Intent.CATEGORY_BROWSABLE);
			// If no installed app handles the market URI, startActivity throws; the catch shows a
			// short toast instead.
			context.startActivity(it);
		} catch (Exception e) {
			Toast.makeText(context, "Can't find any Market Client",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 邮件分享，将程序市场的连接添加到分享内容的后面
	 * 
	 * @param subject
	 *            邮件的标题
	 * @param text
	 *            市场连接前面的内容
	 */
	public static void shareAppByFormattedUrl(Context context, String subject,
			String text) {
		final Uri uri = Uri.parse("mailto:");
		final Intent mailIntent = new Intent(Intent.ACTION_SEND, uri);
		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		mailIntent.setType("text/plain");
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// EXTRA_TEXT here carries a Spanned with a link, not a plain String.
		mailIntent.putExtra(Intent.EXTRA_TEXT, formatMarketUrl(context, text));
		mailIntent.putExtra(Intent.EXTRA_CC, new String[] { "" });
		context.startActivity(Intent.createChooser(mailIntent,
				"Choose Email Client"));
	}

	/**
	 * Builds the body as text, then "Please search ", a link whose target and label are both the
	 * store URL for this app's package, then " to get it!"; no separator is put after text.
	 */
	private static Spanned formatMarketUrl(Context context, String text) {
		String appUrl = "http://market.android.com/details?id="
				+ context.getPackageName();
		String mailText = "<a href='" + appUrl + "'>" + appUrl + "</a>";
		StringBuilder sb = new StringBuilder();
		sb.append(text).append("Please search ").append(mailText).append(" ")
				.append("to get it!");
		Spanned result = Html.fromHtml(sb.toString());
		return result;
	}
}
