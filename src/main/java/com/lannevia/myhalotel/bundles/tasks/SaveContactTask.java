/*
 * Adds each contact in CugAdapter.checkList to the device address book as a new raw contact,
 * running on a background thread. onPreExecute shows a spinner in CUGActivity.progress that cannot
 * be dismissed. doInBackground passes its single name argument to saveToExisting. onPostExecute
 * closes the spinner and reports through the saved flag. contactExists looks up a number through
 * PhoneLookup, and here its result is only logged.
 */
package com.lannevia.myhalotel.bundles.tasks;

import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.view.Gravity;
import android.widget.Toast;

import com.lannevia.myhalotel.bundles.R;
import com.lannevia.myhalotel.bundles.activities.CUGActivity;
import com.lannevia.myhalotel.bundles.objects.Contact;
import com.lannevia.myhalotel.bundles.objects.CugAdapter;

import java.util.ArrayList;

public class SaveContactTask extends AsyncTask<String, Integer, String>{

	/**
	 * False once a contact's batch failed.
	 */
	boolean saved = true;

	@Override
	protected String doInBackground(String... params) {
		
		// params[0] must be present. An empty string keeps each contact's own display name, and
		// any other value is given to every checked contact.
		saveToExisting(params[0]);
		return "done";
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();

        //starting progress bar
        CUGActivity.progress = new ProgressDialog(CUGActivity.context);
        CUGActivity.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        CUGActivity.progress.setMessage(CUGActivity.context.getResources().getString(R.string.saving_contact));
        CUGActivity.progress.setMax(100);
        CUGActivity.progress.setProgress(0);
        // The dialog cannot be cancelled, so it stays up until onPostExecute closes it.
        CUGActivity.progress.setCancelable(false);
        CUGActivity.progress.show();
        
    }
	
	@Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // doInBackground always returns "done"; the toast tells whether every batch was saved.
        if(s.equals("done")){
        	CUGActivity.progress.dismiss();
        	Toast t= Toast.makeText(CUGActivity.context, CUGActivity.context.getString(saved ? R.string.saved : R.string.error_update_api), Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL, 0, 0);
			t.show();
        }

    }
	
	@Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
	
	/**
	 * Builds three inserts per contact. Both data rows use back reference 0, the RawContacts
	 * insert, so that insert must remain first in ops.
	 */
	private void saveToExisting(String name) {

        System.out.println("Last Contact ID : "+CUGActivity.contact_id);
        
        for(Contact c : CugAdapter.checkList){
        	
        	String contact="";
        	if(name.equals("")){
        		contact = c.getDisplayName();
        	}else{
        		contact = name;
        	}
        	
        	// The lookup result is only printed; a number that already exists still gets a new
        	// contact.
        	System.out.println("Contact Exists : "+ contactExists(c.getNumber()));
        	
        	ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

            // A null account type and name make a local raw contact that belongs to no sync
            // account.
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());

            // add name identifier
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                                    0)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact)
                            .build());


            // add phone number
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    0)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    c.getNumber())
                            .withValue(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                            .build());
        	
            // One batch per contact. A failed batch is logged and marked, and the loop moves on to
            // the next contact.
            try {
                // Each contact's batch is applied on its own, so contacts saved before a failure
                // stay saved, and one failure marks the whole run as not saved.
                CUGActivity.context.getContentResolver().applyBatch(
                        ContactsContract.AUTHORITY, ops);
            } catch (RemoteException | OperationApplicationException e) {
                e.printStackTrace();
                saved = false;
            }
        
        }

	}
	
	/**
	 * The number is URI-encoded before it is appended to the filter URI, so characters like '+'
	 * survive. Returns true when at least one row matches, and the cursor is closed in finally on
	 * both paths.
	 */
	public boolean contactExists( String number) {
		   //number is the phone number
		    Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		    String[] mPhoneNumberProjection = { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME };
		    Cursor cur = CUGActivity.context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
		    try {
		        if (cur.moveToFirst()) {        
		            return true;
		        }
		    } finally {
		        if (cur != null)
		            cur.close();
		    }
		    return false;
		} 

}
