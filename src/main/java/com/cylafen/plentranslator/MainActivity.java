/*
 * Main search screen. On first launch it copies the word database in a background thread behind a
 * spinner dialog, then lists every word for the current language. Typing, the editor action and
 * the search button each start a SearchTask that queries wordService off the UI thread, stores the
 * rows in searchResult and posts SEARCH_COMPLETE. messageHandler then moves those rows into
 * searchList, reattaches DictAdapter and decides whether to offer online search. The swap button
 * flips and saves the language, then rebuilds the service and reloads the list. Tapping a row
 * opens DetailActivity with the word's id, and the online button opens it with the typed text.
 */
package com.cylafen.plentranslator;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylafen.common.IDBHelper;
import com.cylafen.holder.ViewHolder;
import com.cylafen.model.WordModel;
import com.cylafen.plentranslator.common.DBHelper;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

	@InjectView(R.id.edtSearch)
	EditText edtSearch;
	
	@InjectView(R.id.btnSearch)
	ImageButton btnSearch;

	@InjectView(R.id.btnClear)
	ImageButton btnClear;
	
	@InjectView(R.id.btnSearchOnline)
	Button btnSearchOnline;
	
	@InjectView(R.id.btnSwap)
	Button btnSwap;
	
	@InjectView(R.id.lvSearch)
	ListView lvSearch;
	
	@InjectView(R.id.progressBar)
	ProgressBar progressBar;
	
	@InjectView(R.id.layoutSearchOnline)
	RelativeLayout layoutSearchOnline;
	
	/**
	 * Created first in onCreate, on the UI thread, so it exists before installDatabase's thread or
	 * any SearchTask posts to it.
	 */
	Handler messageHandler;
	
	/**
	 * Backs DictAdapter and row clicks, so a row's position is its index here.
	 */
	List<WordModel> searchList;
	
	/** The latest search's results, built on the worker thread; the handler moves them to searchList. */
	volatile List<WordModel> searchResult;
	
	/**
	 * Reads searchList live; calling setAdapter again after searchList is replaced makes the list
	 * redraw.
	 */
	DictAdapter dictAdapter;
	
	ProgressDialog progressInitDialog;
	
	String lastSearch;
	
	
	@Override
    public void onResume() {
		
		// setText fires the TextWatcher added in onCreate, so restoring non-empty text runs the
		// search again when the database exists.
		edtSearch.setText(getLastSearch());
		
		// Reads the language again, since it may have been changed and saved while this screen was
		// paused.
		CURRENT_LANG = getConfigLang();
		
		refreshLangText();
		
        super.onResume();
    }
	
	private CharSequence getLastSearch() {
		// Returns an empty string when nothing has been saved; empty text starts no search from
		// the TextWatcher.
		return PreferenceManager.getDefaultSharedPreferences(this).getString(LAST_SEARCH, "");
	}
	
	@Override
	protected void saveLangToConfig(String lang) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putString(BaseActivity.CONFIG_LANG, lang);
		
		editor.commit();
	}
	
	@Override
	public String getConfigLang() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		return sp.getString(BaseActivity.CONFIG_LANG, Languages.Language.LANG_FROM.getShortName());		
	}
	
	TextView.OnEditorActionListener edtSearchOnEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			
			// The handler hides the bar again on SEARCH_COMPLETE. Returning false leaves the event
			// unconsumed, so the default editor action still runs.
			progressBar.setVisibility(View.VISIBLE);
			
			new SearchTask().execute(v.getText().toString());
			
			return false;
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before installDatabase starts the thread that posts to it.
		initMessageHandler();
		
		installDatabase();		
		
		initWordService();

		layoutSearchOnline.setVisibility(RelativeLayout.GONE);
		
		try {
			
			// If the copy is still running, searchList stays null here and is filled on
			// DB_INSTALL_COMPLETE. Exceptions are swallowed with the same result.
			IDBHelper dbHelper = new DBHelper(MainActivity.this);
			
			boolean exists = dbHelper.checkDataBase();
			if(exists) {
				searchList = wordService.getAll(CURRENT_LANG);
			}
				
		}catch(Exception e) {
			
		}
		
		// The adapter is attached only once a list has loaded.
		if (searchList != null) {
			dictAdapter = new DictAdapter();
			lvSearch.setAdapter(dictAdapter);
		}
		
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				progressBar.setVisibility(View.VISIBLE);
					
				new SearchTask().execute(edtSearch.getText().toString());
			}
			
		});
		
		lvSearch.setOnItemClickListener(listViewOnItemClickListener);
		
		edtSearch.setOnEditorActionListener(edtSearchOnEditorActionListener);
		
		progressBar.setVisibility(View.GONE);
		
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Whitespace-only text passes this test and is searched as an empty string after
				// trim.
				if (!TextUtils.isEmpty(s.toString())) {
					
					try {
					
						IDBHelper dbHelper = new DBHelper(MainActivity.this);
						
						boolean exists = dbHelper.checkDataBase();
		                if(exists) {
		                	
		                	// Each keystroke starts its own SearchTask.
		                	new SearchTask().execute(s.toString().trim());
		                }
					} catch (Exception e) {
						
					}
		                
				}
			}
			
		});
		
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Clearing the text fires onTextChanged with empty text, which starts no search.
				edtSearch.setText("");
				
				try {
				
					IDBHelper dbHelper = new DBHelper(MainActivity.this);
					
					boolean exists = dbHelper.checkDataBase();
	                if(exists) {
	                	
	                	// With no argument, doInBackground skips the search and posts nothing, so
	                	// the list keeps its contents. onPreExecute still saves the empty text as
	                	// the last search.
	                	new SearchTask().execute();
	                }
				} catch (Exception e) {
				
					
					
				}
				
				
			}
			
		});
		
		btnSearchOnline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				
				intent.setClass(MainActivity.this, DetailActivity.class);
				
				// Passes the typed text untrimmed.
				intent.putExtra(ONLINE_SEARCH_WORD, edtSearch.getText().toString());
				
				startActivity(intent);
				
			}
			
		});
		
		btnSwap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Flips and saves the language so onResume and getConfigLang agree, relabels the
				// button, then rebuilds the service and reloads every word on the UI thread.
				CURRENT_LANG = Languages.getOtherShortName(CURRENT_LANG);
				
				saveLangToConfig(CURRENT_LANG);
				
				refreshLangText();
				
				initWordService();
				
				searchList = wordService.getAll(CURRENT_LANG);
				
				lvSearch.setAdapter(dictAdapter);
			}
			
		});
		
		initAdLayout();
		
	}
	
	private void refreshLangText() {
		// Any code other than LANG_FROM's short name shows the lang_to label.
		if(CURRENT_LANG.equals(Languages.Language.LANG_FROM.getShortName())) {
			btnSwap.setText(getString(R.string.lang_from));
		}else {
			btnSwap.setText(getString(R.string.lang_to));
		}
	}
	
	private class SearchTask extends AsyncTask<String, String, String> {
	

			@Override
			protected void onPreExecute() {
				
				// Runs on the UI thread and saves the trimmed edit text, not the task's argument.
				setLastSearch(edtSearch.getText().toString().trim());
				
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(final String... params) {
				
				// With no argument or a null one, no message is posted and the UI is left as it
				// was.
				if (params.length > 0 && params[0] != null) {
					// searchList, which the list reads, is replaced only on the UI thread, when the
					// handler reattaches the adapter.
					searchResult = wordService.search(params[0],CURRENT_LANG);
				
					Message m = Message.obtain();

					m.obj = SEARCH_COMPLETE;

					MainActivity.this.messageHandler.sendMessage(m);
				}
				
				return null;
		}
		
	}
	
	private void initMessageHandler() {
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// UPDATE_UI messages are ignored. Every message must carry a non-null obj.
				if (!msg.obj.toString().equals(UPDATE_UI)) {

					if (msg.obj.toString().equals(SEARCH_COMPLETE)) {
						
						// searchResult is moved into searchList here on the UI thread, before the
						// adapter is reattached.
						searchList = searchResult;
						lvSearch.setAdapter(dictAdapter);
						layoutSearchOnline.setVisibility(RelativeLayout.GONE);
						
						
						// No results show the online option. One to five results show it unless
						// some langFrom equals the trimmed text, ignoring case; more than five
						// hide it. For example, three results that include "Dom" for the text
						// "dom" keep it hidden.
						if (searchList == null || searchList.size() == 0) {
							layoutSearchOnline.setVisibility(RelativeLayout.VISIBLE);
						} else if (searchList.size() <= MINITEM_SHOWONLINESEARCH) {
							
							boolean isExactMatch = false;
							
							for (WordModel w : searchList) {
								// Compares against the text now in the box, which may differ from
								// the text that was searched.
								if(w.langFrom.equalsIgnoreCase(edtSearch.getText().toString().trim())) {
									isExactMatch = true;
									
								}
							}
							if(!isExactMatch) {
								layoutSearchOnline.setVisibility(RelativeLayout.VISIBLE);
							}
						}
						progressBar.setVisibility(View.GONE);
					} else if (msg.obj.toString().equals(PROGRESS_START)) {
						progressBar.setVisibility(View.VISIBLE);
						lvSearch.setClickable(true);
					} else if (msg.obj.toString().equals(PROGRESS_END)) {
						progressBar.setVisibility(View.GONE);
						lvSearch.setClickable(true);
					} else if (msg.obj.toString().equals(DB_INSTALL_COMPLETE)) {
						// Load errors are swallowed, but the dialog is still cancelled. The dialog
						// exists because only a fresh install posts this message.
						try {
							// Loads the list for the current language, like the other list loads.
							searchList = wordService.getAll(CURRENT_LANG);
							dictAdapter = new DictAdapter();
							lvSearch.setAdapter(dictAdapter);
						}catch(Exception e) {
							
						}
						progressInitDialog.cancel();
					}
				}
			}
		};
	}
	
	/**
	 * 加载数据库
	 */
	private void installDatabase() {

		final IDBHelper dbHelper = new DBHelper(MainActivity.this);
		
		boolean exists = dbHelper.checkDataBase();

		// When the database already exists, this method does nothing.
		if (!exists) {

			progressInitDialog = new ProgressDialog(MainActivity.this);
			progressInitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressInitDialog.setTitle(getString(R.string.load));
			progressInitDialog.setMessage(getString(R.string.prepare_data));
			progressInitDialog.setIndeterminate(false);
			// Cancelling or pressing OK only closes the dialog; the copy keeps running in the
			// background.
			progressInitDialog.setCancelable(true);

			progressInitDialog.setButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			progressInitDialog.show();

			new Thread() {
				@Override
				public void run() {
					try {
						// On failure no message is posted, so the dialog stays until the user
						// closes it.
						dbHelper.createDataBase();

						Message msg = Message.obtain();

						msg.obj = DB_INSTALL_COMPLETE;

						messageHandler.sendMessage(msg);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}.start();

		}
	}
	
	AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// position indexes the same searchList the adapter draws from.
			WordModel wm = searchList.get(position);
			
			Intent detailIntent = new Intent();
			detailIntent.setClass(MainActivity.this, DetailActivity.class);
			
			Bundle localBundle = new Bundle();
			// Only the id is passed; DetailActivity gets the rest from it.
			localBundle.putInt(DETAIL_MODEL_ID, wm.id);
			detailIntent.putExtras(localBundle);
			
			startActivity(detailIntent);
		}
	};
	
	class DictAdapter extends BaseAdapter {

		ViewHolder holder;

		LayoutInflater inflater;

		@Override
		public int getCount() {
			return searchList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(MainActivity.this);

			ViewHolder holder;
			// A recycled row reuses the TextViews stored in its tag instead of looking them up
			// again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);

				holder = new ViewHolder();

				TextView tvLangFrom = (TextView) convertView.findViewById(R.id.tvLangFrom);
				TextView tvLangTo = (TextView) convertView.findViewById(R.id.tvLangTo);

				holder.tvLangFrom = tvLangFrom;
				holder.tvLangTo = tvLangTo;

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			

			try
			{
				WordModel wordModel = searchList.get(position);
				holder.tvLangFrom.setText(wordModel.langFrom);
				
				// Text over ITEM_TXT_LENGTH is cut with substring(0, ITEM_TXT_LENGTH-1), so a
				// 60-character translation shows its first 49 characters. Any exception leaves the
				// row's TextViews as they were.
				if (wordModel.langTo.length() > ITEM_TXT_LENGTH) {
					holder.tvLangTo.setText(wordModel.langTo.substring(0, ITEM_TXT_LENGTH-1));
				} else {
					holder.tvLangTo.setText(wordModel.langTo);
				}
				
			}catch(Exception e) {
				
			}
			return convertView;
		}

	}
	
}
