package com.evronia.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick which of AbsNews.defaultCateg are checked. Saving writes the checked names to
 * feed file type 2 and returns them to the caller.
 */
public class PrefCategory extends Activity {
 
	private CategoryItem[] itemArr;
	private ArrayAdapter<CategoryItem> listAdapter ;
	private ListView mainListView ;
	public static String savedPrefs;
	private Context app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_main);	
		
		app = this;
		Button button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(saveListener); // Register the onClick listener
		
		// Find the ListView resource. 
		mainListView = (ListView) findViewById( R.id.mainListView );
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View item, 
					int position, long id) 
			{				
				// Row 0 never toggles from a row click. Its checkbox can still be tapped directly
				// unless getView disabled it.
				if(position > 0){
				  CategoryItem catItem = listAdapter.getItem( position );
				  catItem.toggleChecked();
				  CategoryItemViewHolder viewHolder = (CategoryItemViewHolder) item.getTag();
				  viewHolder.getCheckBox().setChecked( catItem.isChecked() );
				}
			}
		  });  
		
		try{
			int count = 0;
			itemArr=new CategoryItem[AbsNews.defaultCateg.length];
			
			// Walks categList in step with defaultCateg, so categList must list its entries in the
			// same order as defaultCateg. An entry out of that order is never matched and stays
			// unchecked.
			for(int i=0; i<AbsNews.defaultCateg.length; i++){
				if(AbsNews.defaultCateg[i].equals(AbsNews.categList[count])){ 
					// Names containing "Global" are shown with spaces instead of hyphens. The save
					// handler puts the hyphen back only for "Global Filipino".
					String s = (AbsNews.defaultCateg[i].contains("Global")) ? AbsNews.defaultCateg[i].replace("-", " ") : AbsNews.defaultCateg[i]; 
					itemArr[i] = new CategoryItem(s,true); 
					
					// count stops at the last saved entry so categList[count] stays in range.
					// Later defaultCateg entries keep being compared against that last one.
					if(count<(AbsNews.categList.length-1)){ count++;}
				}else{ itemArr[i] = new CategoryItem(AbsNews.defaultCateg[i],false); }							
			}
		}catch(Exception e){ Log.i("absnews", "pref categ fill "+e.toString());}
		// After a rotation the toggles not yet saved come back from onRetainNonConfigurationInstance.
		if(getLastNonConfigurationInstance() != null){ itemArr = (CategoryItem[]) getLastNonConfigurationInstance(); }
		
		ArrayList<CategoryItem> itemList = new ArrayList<CategoryItem>();
		itemList.addAll( Arrays.asList(itemArr) );

		listAdapter = new CategoryItemArrayAdapter(this, itemList);
		mainListView.setAdapter( listAdapter );
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
	  return itemArr;
	}
	
	private View.OnClickListener saveListener = new View.OnClickListener (){
		@Override
		public void onClick(View v) {
			// Builds a "#"-terminated list, e.g. "News#Global-Filipino#". It stays empty when
			// nothing is checked.
			String st="";
			for(int i=0;i<itemArr.length;i++){
				if(itemArr[i].isChecked()){
					if(itemArr[i].getName().equals("Global Filipino")){ st+="Global-Filipino#"; }
					else{ st+=itemArr[i].getName() + "#"; }					
				}
			}
			Utils.saveFeedFile(app, st, 2);
			// The same string goes back to the caller as the result Intent's action.
			setResult(Activity.RESULT_OK,(new Intent()).setAction(st));
			finish();
		}

	};
	
	/**
	 * One category row's name and check state. The adapter, both click handlers and the save
	 * handler all share these same objects, so a toggle anywhere is what gets saved.
	 */
	static class CategoryItem {	
		private String name = "";
		private boolean checked;

		public CategoryItem(String name, boolean checked){
			this.name = name;
			this.checked = checked;
		}

		public String getName(){ return name; }
		public boolean isChecked(){
			return checked;
		}
		public void setChecked(boolean checked){
			this.checked = checked;
		}

		public String toString(){
			return name;
		}

		public void toggleChecked(){
			checked = !checked;
		} 
	}
	
	/** Holds child views for one row. */
	private static class CategoryItemViewHolder {
		private CheckBox checkBox ;
		public CategoryItemViewHolder(TextView textView, CheckBox checkBox) {
			this.checkBox = checkBox ;
		}
		public CheckBox getCheckBox() {
			return checkBox;
		}

	}
	
	static class CategoryItemArrayAdapter extends ArrayAdapter<CategoryItem>{
		private LayoutInflater inflater;

		public CategoryItemArrayAdapter(Context context, List<CategoryItem> itemList) {
			super(context, R.layout.category_row, R.id.rowTextView, itemList);
			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(context) ;
		}

		/**
		 * A new row is inflated on every call, so each row gets fresh tags and listeners. The
		 * disabled state set below never carries over to another category.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Category to display
			CategoryItem catItem = this.getItem( position );  

			// The child views in each row.
			CheckBox checkBox ; 
			TextView textView; 

			// Create a new row view
			convertView = inflater.inflate(R.layout.category_row, null);

			// Find the child views.
			textView = (TextView) convertView.findViewById( R.id.rowTextView );
			checkBox = (CheckBox) convertView.findViewById( R.id.CheckBox01 );

			// Tag the row with its child views so the item click handler can reach the CheckBox.
			convertView.setTag( new CategoryItemViewHolder(textView,checkBox) );

			// If CheckBox is toggled, update the category it is tagged with.
			checkBox.setOnClickListener( new View.OnClickListener() { 
				public void onClick(View v) { 
					CheckBox cb = (CheckBox) v ; 
					CategoryItem catItem = (CategoryItem) cb.getTag(); 
					catItem.setChecked( cb.isChecked() );
				} 
			});        

			// Tag the CheckBox with the Category it is displaying, so that we can
			// access the Category in onClick() when the CheckBox is toggled.
			checkBox.setTag( catItem );
			checkBox.setChecked( catItem.isChecked() );
			// Disabling blocks only direct taps on the checkbox. The row click handler still
			// toggles any row past position 0.
			if(catItem.getName().equals("Recommended")){
				checkBox.setEnabled(false);
			}

			// Display Category data
			textView.setText( catItem.getName() );

			return convertView;        
		}

	}
	
	@Override
	public void onAttachedToWindow() { 
		super.onAttachedToWindow(); 
		// Eliminates color banding 
		getWindow().setFormat(PixelFormat.RGBA_8888); 
	}
}
