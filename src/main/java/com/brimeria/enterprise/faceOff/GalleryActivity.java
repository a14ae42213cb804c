/*
 * Shows the images found in one fixed folder on external storage as a strip of thumbnails over a
 * larger preview, with buttons to delete, share or edit the selected image. The inner ImageAdapter
 * scans the folder once when it is built and keeps two parallel arrays, file paths and downsampled
 * bitmaps, indexed alike so a gallery position maps to both. Clicking a thumbnail stores its
 * position in the adapter's pos field, which the delete, share and edit handlers then read to find
 * the current path. The bitmaps are recycled when the activity is destroyed.
 */
package com.brimeria.enterprise.faceOff;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class GalleryActivity extends Activity {

	 LayoutInflater controlInflater = null;
 
	 private Gallery picGallery;
	 private ImageView picView;
	 private ImageAdapter imgAdapt;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Window features must be requested before setContentView, so this call has to stay ahead of
	  // it.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN); // Set full screen view
	  setContentView(R.layout.gallery_image);
	  
	  controlInflater = LayoutInflater.from(getBaseContext());
	  // The second layout is added over the first and fills the window, so its controls sit on top
	  // of the image layout.
	  View viewControl = controlInflater.inflate(R.layout.gallery, null);
	  ViewGroup.LayoutParams layoutParamsControl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	  addContentView(viewControl, layoutParamsControl);
	  
	  // These lookups run after addContentView, so views from either layout can be found.
	  picView = findViewById(R.id.ImageView);
	  picGallery = findViewById(R.id.gallery);
	  imgAdapt = new ImageAdapter(this);
	  picGallery.setAdapter(imgAdapt);
	  
	  // An empty or unreadable folder leaves the preview blank; the toast below is shown either
	  // way.
	  if(imgAdapt.files!=null && imgAdapt.files.length>0)
		  picView.setImageBitmap(imgAdapt.getPic(0)); //Load first pic
	  Toast.makeText(
		        	getBaseContext(),"Images loaded from /mnt/sdcard/FunCam/Images/",
		        	Toast.LENGTH_SHORT).show();
	  
	  picGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	   public void onItemClick(AdapterView<?> parent, View v, 
	     int position, long id) {
		// The button handlers rely on this stored index, which starts at 0 to match the first
		// preview.
		imgAdapt.pos=position;   
	    // For the third of five entries this shows "3/5".
	    Toast.makeText(GalleryActivity.this.getBaseContext(),
	       (position + 1) + "/" + imgAdapt.m_list.length,
	       Toast.LENGTH_SHORT).show();
	    picView.setImageBitmap(imgAdapt.getPic(position));
	   }
	  });
	  
	  ImageView del = findViewById(R.id.delete_02);
	  del.setOnClickListener(new View.OnClickListener() {
		  
		  public void onClick(View view) 
		  {
			  // Entries skipped during the scan keep a null path, so this check makes the button
			  // do nothing for them.
			  if(imgAdapt.files!=null && imgAdapt.files.length>0 && imgAdapt.files[imgAdapt.pos]!=null)
			  {
				AlertDialog.Builder builder = new AlertDialog.Builder(GalleryActivity.this);
				builder.setMessage("Are you sure you want to delete this file?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										// After the delete, a new instance of this activity is
										// started; it builds a new adapter, which scans the folder
										// again without the removed image.
										File file = new File(imgAdapt.files[imgAdapt.pos]);
										file.delete();
										Toast.makeText(getBaseContext(), "Image Deleted", Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(GalleryActivity.this
												,	GalleryActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									}
								}).setNegativeButton(
								"No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
					AlertDialog alert = builder.create();
					alert.show();
			  }
			  
		  }
	  });
	  
	  ImageView share = findViewById(R.id.share_02);
	  share.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View view) 
		  {
			  if(imgAdapt.files!=null && imgAdapt.files.length>0 && imgAdapt.files[imgAdapt.pos]!=null)
			  {
				Intent sharingIntent = new Intent(
						Intent.ACTION_SEND);
				sharingIntent.setType("image/jpeg");
				sharingIntent
						.putExtra(
								Intent.EXTRA_STREAM,
								Uri	.parse("file://"+ imgAdapt.files[imgAdapt.pos]));
				startActivity(Intent	.createChooser(
						sharingIntent,
						"Share via"));
			  }
			  
		  }
	  });
	  
	  ImageView edit = findViewById(R.id.edit_02);
	  edit.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View view) 
		  {
			  if(imgAdapt.files!=null && imgAdapt.files.length>0 && imgAdapt.files[imgAdapt.pos]!=null)
			  {
				  Intent i = new Intent(GalleryActivity.this , EditActivity.class);
					// The absolute path goes to EditActivity under the key "EDIT_FILE".
					i.putExtra("EDIT_FILE", imgAdapt.files[imgAdapt.pos]);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					startActivity(i);
			  }
			  
		  }
	  });
	  
	  
	  
	 }
	 
	 @Override
	 protected void onDestroy()
	 {
		 super.onDestroy();
		 // m_list stays null if the folder was not a directory, so it is checked before each
		 // non-null bitmap is recycled.
		 if(imgAdapt.m_list!=null)
		 {
		 for(Bitmap bImage: imgAdapt.m_list)
			{
				if(bImage!=null)
					bImage.recycle();
			}
		 }
		 System.gc();
	 }
	 
	 @Override
		protected void onPause() {
			super.onPause();
		}
		
		
		@Override
		protected void onResume() {
			super.onResume();
		}

	 public class ImageAdapter extends BaseAdapter {
		 /**
		  * Index of the selected item; only the click listener changes it.
		  */
		 int pos = 0;
	  
	  /** The parent context */
	  private Context ctx;

	  /** Simple Constructor saving the 'parent' context. */
	  public ImageAdapter(Context c) {
	   this.ctx = c;
	   getPictures();
	   // Get the item background from the theme's
	   // galleryItemBackground attribute
	   TypedArray ta = obtainStyledAttributes(R.styleable.HelloGallery);
	   // Falls back to resource id 1 when the theme does not define the attribute.
	   imageBackground = ta.getResourceId(
	     R.styleable.HelloGallery_android_galleryItemBackground, 1);
	   ta.recycle();
	  }

	  // Keep all Images in array
	  private Bitmap[] m_list;
	  /**
	   * Holds absolute paths at the same indexes as m_list.
	   */
	  private String[] files;

	  // Background resource for each gallery item
	  int imageBackground;

	  private void getPictures() {
		  try {
	   // Target directory
			  String folderpath = "/mnt/sdcard/FunCam/Images/";
			  File dir = new File(folderpath);
			  // On the first run the folder is created, so the scan finds no entries and both
			  // arrays are empty.
			  if(!dir.exists())
			  {
				  dir.mkdirs();
			  }
	   
	   // Set all Images in the folder in this array
	   m_list=null;
	   
	   // If the path is not a directory, m_list stays null and getCount returns 0.
	   if(dir.isDirectory()) {
		   files = new String[dir.listFiles().length];
	    File[] filesF = dir.listFiles();
	    
	    m_list = new Bitmap[files.length];

	    for (int i = 0; i < filesF.length; i++) {
	     // Entries whose path contains "Not_Found" are skipped, leaving null at that index in both
	     // arrays.
	     if (!filesF[i].getPath().contains("Not_Found")) {
	    	 files[i]=filesF[i].getAbsolutePath();
	    	 if(m_list[i]!=null)
	    	 {
	    		 m_list[i].recycle();
	    	 }
	    	 m_list[i] = decodeFile(filesF[i]);
	     }
	    }
	   }
		  
		  }
		  catch (Exception e) {
				// Any exception during the scan shows a toast; entries filled before the failure
				// are kept.
				Toast.makeText(GalleryActivity.this.getBaseContext(),
			        	"Error while loading images "+e.getMessage(),
			        	Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
	  }
	  
	  
	  private Bitmap decodeFile(File f) {
			Bitmap b = null;
			try {
				int IMAGE_MAX_WIDTH = 200;
				int IMAGE_MAX_HEIGHT = 150;

				// Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				// A bounds-only decode reads the width and height without allocating pixels.
				o.inJustDecodeBounds = true;
		
				BitmapFactory.decodeFile(f.getAbsolutePath(), o);
				
				int currHeight = o.outHeight;
				int currWidth = o.outWidth;
				
				int scale = 1;
				// The scale is taken from the shorter side: an 800x600 image gives round(600/150)
				// = 4, and a 600x800 image gives round(600/200) = 3.
				if (currHeight > IMAGE_MAX_HEIGHT || currWidth > IMAGE_MAX_WIDTH) {
					if (currWidth >  currHeight)
						scale = Math.round((float) currHeight / IMAGE_MAX_HEIGHT);
					else
						scale = Math.round((float) currWidth / IMAGE_MAX_WIDTH);
				}
				o.inSampleSize = scale;
				o.inPurgeable = true;
		
				// Decode with inSampleSize
				o.inJustDecodeBounds = false;
				// The second decode uses the same options with bounds-only off, so it loads the
				// downsampled pixels.
				b = BitmapFactory.decodeFile(f.getAbsolutePath(), o);
				System.gc();
			} catch (Exception e) {
				Toast.makeText(GalleryActivity.this.getBaseContext(),
			        	"Error while decoding images "+e.getMessage(),
			        	Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			// Returns null when decoding fails or throws, and that null ends up in m_list.
			return b;
		}

	  /**
	   * The count comes from m_list, so skipped entries still take a slot and show an empty
	   * thumbnail.
	   */
	  public int getCount() {
	   // We need that many images
	   return m_list == null ? 0 : m_list.length;
	  }

	  // Return the ID of each item
	  public Object getItem(int position) {
	   return position;
	  }

	  public long getItemId(int position) {
	   return position;
	  }

	  /**
	   * A new ImageView is made on every call; convertView is never reused.
	   */
	  public View getView(int position, View convertView, ViewGroup parent) {

	   // Get a View to display image data
	   ImageView iv = new ImageView(ctx);

	   // Set content (the bitmaps decoded from the image folder)
	   iv.setImageBitmap(m_list[position]);

	   // Set the Width & Height of the individual images
	   iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
	   // Each thumbnail is a 120x120 box, and FIT_CENTER keeps the aspect ratio inside it.
	   iv.setLayoutParams(new Gallery.LayoutParams(120, 120));

	   // Set the background (from the theme attribute)
	   iv.setBackgroundResource(imageBackground);

	   return iv;
	  }

	  // Method used in Listenern to return a single image
	  public Bitmap getPic(int posn) {
	   // May return null for skipped or undecodable entries; setImageBitmap then shows nothing.
	   return m_list[posn];
	  }

	 }

	}
