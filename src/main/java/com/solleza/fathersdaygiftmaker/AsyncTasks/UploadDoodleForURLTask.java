/*
 * Uploads a base64 doodle string off the UI thread and then opens a page for the result.
 * onPreExecute shows a progress dialog. doInBackground asks UploadService for an id only when
 * NetworkUtil reports a connection. onPostExecute hides the dialog and then either shows a failure
 * toast or starts an ACTION_VIEW intent for the URL that WebServiceConstants builds from the id.
 */
package com.solleza.fathersdaygiftmaker.AsyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solleza.fathersdaygiftmaker.R;
import com.solleza.fathersdaygiftmaker.Service.UploadService;
import com.solleza.fathersdaygiftmaker.Service.WebServiceConstants;
import com.solleza.fathersdaygiftmaker.util.NetworkUtil;

public class UploadDoodleForURLTask extends AsyncTask<Void, Void, String>{

	private Context context;

	private ProgressDialog prog;

	private String base64String;

	public UploadDoodleForURLTask(Context c, String base64String){
		context = c;
		this.base64String = base64String;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if(prog != null && prog.isShowing()){
			prog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(String uploadId) {
		super.onPostExecute(uploadId);

		if(prog != null && prog.isShowing()){
			prog.dismiss();
		}

		// The result stays as the empty string set in doInBackground when there is no connection
		// or when the upload throws, so both cases end up here.
		if(uploadId.equals("")){
			Toast.makeText(context, R.string.preparing_failed, Toast.LENGTH_SHORT).show();
		}
		else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(WebServiceConstants.GetZazzleShirtURL(context, uploadId)));

			context.startActivity(intent);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if(prog == null){
			prog = new ProgressDialog(context);
		}
		prog.setProgress(0);
		prog.setTitle(R.string.preparing_title);
		prog.setMessage(context.getString(R.string.preparing_text));
		// The dialog is not cancelable, so only onPostExecute or onCancelled can hide it.
		prog.setCancelable(false);
		prog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		String out = "";

		try{
			// When offline, the upload is skipped and the empty default is returned.
			if(NetworkUtil.connected(context)){
				out = UploadService.DDGetURLForDoodle(context, base64String);
			}
		}
		catch(Exception e){
			// An empty result is reported as a failure in onPostExecute.
		}

		return out;
	}
}
