/*
 * Shared base for the app's activities. It holds the string tags that screens pass as Message.obj
 * through their Handlers, keeps the chosen language in default SharedPreferences, and offers small
 * helpers. convertJsonStringToTranslateResultV3 reads a nested JSON array by position into a
 * TranslateResult with HTML-formatted fields. initWordService reads the saved language before it
 * builds a PolishWordService over the words table. SpeechTask plays a URL with the shared
 * MediaPlayer on a worker thread and reports the outcome through soundMessageHandler, which must
 * be assigned before the task runs.
 */
package com.cylafen.plentranslator;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cylafen.common.Translate;
import com.cylafen.model.Dict;
import com.cylafen.model.IModelParser;
import com.cylafen.model.TranslateResult;
import com.cylafen.plentranslator.common.DBHelper;
import com.cylafen.plentranslator.model.PolishModelParser;
import com.cylafen.plentranslator.model.PolishWordService;
import com.kyview.AdViewLayout;

import java.net.URLEncoder;

import org.json.JSONArray;

import roboguice.activity.RoboActivity;

public class BaseActivity extends RoboActivity {

	/**
	 * Preferences key for the current language's short name; saveLangToConfig writes it and
	 * getConfigLang reads it.
	 */
	static final String CONFIG_LANG = "CONFIG_LANG";

	public int	 	 I_LOCAL 	 = 0;
	public int		 I_BING		 = 1;
	public int		 I_GOOGLE	 = 2;	
	public int		 I_FAV		 = 3;
	public int		 I_WORDREF   = 4;
	public int		 I_NULL		 = -1;
	
	/**
	 * Starts at LANG_FROM's short name; initWordService and MainActivity.onResume overwrite it
	 * from preferences.
	 */
	public String CURRENT_LANG = Languages.Language.LANG_FROM.getShortName();
	
	/**
	 * Passed into each PolishWordService that initWordService builds.
	 */
	public IModelParser modelParser = new PolishModelParser();
	
	public static String GOOGLE_API_URL = "http://translate.google.com/translate_tts?ie=UTF-8&&tl=%s&&q=%s";
	
	public static String SEARCH_DICT_COMPLETE = "SEARCH_DICT_COMPLETE";
	public static String WORD_TABLE_NAME = "words";
	public static String WORD_TABLE_NAME_2 = "words2";
	
	/**
	 * Handlers match these tags against msg.obj.toString() with equals, so each value must differ
	 * from the others.
	 */
	static String PROGRESS_START 	 = "PROGRESS_START";
	
	static String PROGRESS_END 	 	 = "PROGRESS_END";
	
	static String UPDATE_UI			 = "UPDATE_UI";
	
	static String SEARCH_COMPLETE 	 = "SEARCH_COMPLETE";
	
	static String SEARCH_UNCOMPLETE = "SEARCH_UNCOMPLETE";
	
	static String DB_INSTALL_COMPLETE = "DB_INSTALL_COMPLETE";
	
	static String DETAIL_MODEL_ID	 = "DETAIL_MODEL_ID";
	
	static String ONLINE_SEARCH_WORD = "ONLINE_SEARCH_WORD";
	
	static String SOUND_DOWNLOAD_COMPLETE = "SOUND_DOWNLOAD_COMPLETE";
	
	static String SOUND_DOWNLOAD_ERROR = "SOUND_DOWNLOAD_ERROR";
	
	/**
	 * Receives SOUND_DOWNLOAD_COMPLETE or SOUND_DOWNLOAD_ERROR from SpeechTask, whose
	 * doInBackground dereferences it without a check.
	 */
	public Handler soundMessageHandler;
	
	/**
	 * Longest translation text shown in a list row; MainActivity cuts longer text.
	 */
	static final int ITEM_TXT_LENGTH = 50;
	
	static final String FROM = "from";
	
	static final String TO	 = "to";
	
	/** 设置界面搜索结果小于等于 本数，则增加线上查询选项 */
	
	static final int MINITEM_SHOWONLINESEARCH = 5;
	
	/**
	 * Shared by every SpeechTask run; each run releases the previous player before creating its
	 * own.
	 */
	public MediaPlayer mediaPlayer;
	
	/**
	 * Key for the last search text; setLastSearch writes it and MainActivity.getLastSearch reads
	 * it.
	 */
	static final String LAST_SEARCH = "last_search";
	
	static final String JSON_STRING = "json-string";
	
	PolishWordService wordService;
	
	private static final int SUCCESS = 4;
	
	private static final int CANCELLED = 3;
	
	/**
	 * Only VISIBLE and GONE are acted on; any other tag, such as INVISIBLE, leaves the bar
	 * unchanged.
	 */
	public void toggleProgressBar(ProgressBar pb,int tag) {
		if(tag == ProgressBar.VISIBLE ) {
			pb.setIndeterminate(true);
			pb.setVisibility(ProgressBar.VISIBLE);	
		}else if(tag == ProgressBar.GONE ) {
			pb.setIndeterminate(false);
			pb.setVisibility(ProgressBar.GONE);
		}
	}
	
	/**
	 * Reads the array by position: [0][0] holds the translation at 0 and the source at 1, [0][1]
	 * the phonetics, [1] related entries, [12] definitions and [13][0] examples. Any exception
	 * outside the inner try blocks stops parsing, and the result keeps the fields filled so far.
	 * The method never throws and never returns null.
	 */
	public static TranslateResult convertJsonStringToTranslateResultV3(String result) {
		TranslateResult translateResult = new TranslateResult();
		
		try {
				JSONArray jsonArray = new JSONArray(result);
				
				JSONArray rootArray = jsonArray.getJSONArray(0);
				
				/////////////// 节点[0] ////////////
				JSONArray meaningArr =  rootArray.getJSONArray(0);
				translateResult.trans = meaningArr.getString(0);
				translateResult.origin = meaningArr.getString(1);
				
				// Each phonetic read has its own try, so a missing index 3 still keeps the value
				// read from index 2.
				if(rootArray.length() >= 2) {//音标节点
					JSONArray proArr = rootArray.getJSONArray(1);
					try {
						translateResult.phonetic = proArr.getString(2);
					}catch(Exception e) {
						e.printStackTrace();
					}
					try {
						translateResult.phonetic2 = proArr.getString(3);
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
				
				
				/////////////// 节点[1] ////////////
				/** 衍生词 */
				
				try
				{
					// Runs in its own try, so a missing or malformed [1] keeps the dicts added so
					// far and parsing goes on with [12].
					JSONArray relatedResultsArr = jsonArray.getJSONArray(1);
		           
					if(relatedResultsArr != null) {
						
			            for (int i = 0; i < relatedResultsArr.length(); i++) {
			            	
			            	JSONArray relateResultItem = relatedResultsArr.getJSONArray(i);
			            	
			            	Dict dict =  new Dict();

			            	dict.pos = relateResultItem.getString(0);
			            	
			            	StringBuffer sbTerms = new StringBuffer();
			            	
			            	// Terms are read only when an entry has at least four elements. For
			            	// example, ["noun", x, [["a"],["b"]], y] gives pos "noun" and terms
			            	// "a, b".
			            	if(relateResultItem.length() >= 4) {
			            		JSONArray termArr = relateResultItem.getJSONArray(2);
			            		
				            	for (int j = 0; j < termArr.length(); j ++) {
				            		JSONArray termItemArr = termArr.getJSONArray(j);
					            	
					            	sbTerms.append(termItemArr.getString(0));
					            	
					            	// The separator goes only between terms, so the string has no
					            	// trailing comma.
					            	if(j < termArr.length() - 1) {
					            		sbTerms.append(", ");
					            	}
				            	}
			            	}
			            
		                	// A dict is added even when its terms string is empty.
		                	dict.terms = sbTerms.toString();
		                	translateResult.dicts.add(dict);
			            }
		            }
				}catch(Exception e) {
					e.printStackTrace();
				}
	            
	            
				
				
				
				/////////////// 节点 [ 12 ] ////////////
				JSONArray definitionArray = jsonArray.getJSONArray(12);
				
				// The getJSONArray(12) call above has no inner try, so a missing [12] jumps to the
				// outer catch and skips both definitions and examples.
				StringBuffer sb = new StringBuffer();
				
				for (int i = 0; i < definitionArray.length(); i ++) {
					JSONArray definitionItemArr = definitionArray.getJSONArray(i);
					
					String pos = definitionItemArr.getString(0);
					
					// Each part of speech becomes a bold line, followed by each meaning on its own
					// line. A meaning's third element, when present, goes in a font tag, then a
					// blank line follows.
					sb.append("<strong>");
					sb.append(pos);
					sb.append("</strong>");
					sb.append("<br />");
					
					JSONArray termArr = definitionItemArr.getJSONArray(1);
					
					for (int j = 0; j < termArr.length(); j ++) {
					
						JSONArray termItemArr = termArr.getJSONArray(j);
	            		
	            		
		            	sb.append(termItemArr.getString(0));
		            	sb.append("<br />");
		            	
		            	if(termItemArr.length() >= 3) {
		            		sb.append("<font color='#666666'>");
		            		sb.append(termItemArr.getString(2));
		            		sb.append("</font>");
		            	}
		            	sb.append("<br />");
		            	sb.append("<br />");
					}
					
				}
				translateResult.definitions = sb.toString();

				/////////////// 节点[13] 对应的数组 [ 0 ] ////////////
				/** 示例 */
				try {
					JSONArray examArr = jsonArray.getJSONArray(13).getJSONArray(0);
					
					StringBuffer sbExampleBuffer = new StringBuffer();
					 
					// Caps the loop at five examples, so eight entries give indices 0 to 4.
					for (int i = 0; i < (examArr.length() > 5?5:examArr.length()); i ++) {
						JSONArray examItemArr = examArr.getJSONArray(i);
						
						String sentence = examItemArr.getString(0);
		            	sbExampleBuffer.append(sentence);
		            	
		            	translateResult.sentenceArr.add(sentence);
		            	
		            	sbExampleBuffer.append("<br />");
		            	sbExampleBuffer.append("<br />");
					}
					String sentences = sbExampleBuffer.toString();
					// Adds a font tag inside every <b> and closes it before every </b>, so the
					// tags stay nested. sentenceArr keeps the sentences without this markup.
					sentences = sentences.replace("<b>", "<b><font color='#FF297E'>");
					sentences = sentences.replace("</b>", "</font></b>");
	            	translateResult.sentences =  sentences;
				}catch(Exception e) {
					e.printStackTrace();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return translateResult;
		
	}
	
	public void initWordService() {
		
		// The language is read first so CURRENT_LANG matches what is stored. The service always
		// uses WORD_TABLE_NAME, and callers pass the language to each query.
		CURRENT_LANG = getConfigLang();
		wordService = new PolishWordService(BaseActivity.this,BaseActivity.WORD_TABLE_NAME,new DBHelper(BaseActivity.this),modelParser);
		
    }
	
	public void setLastSearch(String keyword) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putString(LAST_SEARCH,keyword);
		
		// commit writes synchronously, so a read right after it sees the new value.
		editor.commit();
	}
	
	public String getPlayUrl(String word) throws Exception {
		// Fills Translate.GOOGLE_TTS_URL with the configured language and the word, in that order.
		// The word is first URL-encoded as UTF-8, so a space becomes '+'.
		return String.format(Translate.GOOGLE_TTS_URL, getConfigLang(), URLEncoder.encode(word, "UTF-8")); 
		
	}
	
	public String getPlayToUrl(String word) throws Exception {
		// Same as getPlayUrl, but uses the other language from Languages.getOtherShortName.
		return String.format(Translate.GOOGLE_TTS_URL, Languages.getOtherShortName(getConfigLang()), URLEncoder.encode(word, "UTF-8")); 
	}
	
	public boolean isTablet() {

	    // Masks out the screen-size bits; LARGE and XLARGE both pass, because the XLARGE constant
	    // is greater than LARGE.
	    return (getResources().getConfiguration().screenLayout
	            &  Configuration.SCREENLAYOUT_SIZE_MASK)
	            >= Configuration.SCREENLAYOUT_SIZE_LARGE;

	}
	
	public void initAdLayout() {
		
		// Needs the content view to hold R.id.adLayout; MainActivity calls this at the end of
		// onCreate, after its layout is set.
		RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.adLayout);
		AdViewLayout adViewLayout = new AdViewLayout(this,"ADVIEW_APP_KEY");
		adLayout.addView(adViewLayout); //将adViewLayout加入到布局中
		adLayout.invalidate(); //刷新广告条
	}
	protected void saveLangToConfig(String lang) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		SharedPreferences.Editor editor = sp.edit();
		
		editor.putString(CONFIG_LANG, lang);
		
		editor.commit();
	}
	
	public String getConfigLang() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to LANG_FROM's short name when nothing has been saved.
		return sp.getString(CONFIG_LANG, Languages.Language.LANG_FROM.getShortName());	
	}
	
	/**
	 * Reports through soundMessageHandler messages; the return value is always null.
	 */
	class SpeechTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... urls) {
			
			// The previous request's player, played or failed, is released before a new one is made.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			
			try {
				mediaPlayer.setDataSource(urls[0]);
				
				
				// prepare() blocks until the stream is ready, which is why this work runs in
				// doInBackground and not on the UI thread.
				mediaPlayer.prepare();
				
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// called when media is ready to play
						if (isCancelled()) {
						}
					}
				});
				mediaPlayer.start();
				
				// COMPLETE is sent once playback has started, not when it ends.
				Message msg = Message.obtain();

				msg.obj = SOUND_DOWNLOAD_COMPLETE;

				soundMessageHandler.sendMessage(msg);
				
			} catch (Exception e) {
				
				// Any failure in setDataSource, prepare or start lands here. The player stays in
				// the field and is released by the next run.
				Message msg = Message.obtain();

				msg.obj = SOUND_DOWNLOAD_ERROR;
				
				soundMessageHandler.sendMessage(msg);
			}
			
			return null;
		}
		
	}
}
