/*
 * Opens the image file named by the "EDIT_FILE" extra, lets the user rotate it a quarter turn
 * clockwise or mirror it left to right, and writes the result back over the same file as a JPEG.
 * onCreate decodes the file into the picture field and wires the three buttons. Rotate and flip
 * hand a matrix to transform, which replaces picture with a new bitmap, so the edits stack. Save
 * compresses whatever picture holds at that moment, then returns to GalleryActivity. If decoding
 * fails, the screen closes before any button is wired.
 */
package com.brimeria.enterprise.faceOff;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.brimeria.enterprise.faceOff.utils.Utility;

import java.io.FileOutputStream;

public class EditActivity extends Activity {

	 /**
	  * Used only in onCreate, to inflate the button overlay.
	  */
	 LayoutInflater controlInflater = null;

	 private ImageView photo;
	 private Bitmap picture;
	 private String editFile;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Window features must be requested before setContentView adds content, or Android throws.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN); // Set full screen view
	  setContentView(R.layout.edit);

	  controlInflater = LayoutInflater.from(getBaseContext());
	  View viewControl = controlInflater.inflate(R.layout.editcontrol, null);
	  ViewGroup.LayoutParams layoutParamsControl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	  // The control layout becomes a second full-screen content view laid over R.layout.edit, so
	  // the buttons sit on top of the photo.
	  addContentView(viewControl, layoutParamsControl);

	  photo = findViewById(R.id.photo);
	  editFile = getIntent().getStringExtra("EDIT_FILE");

	  // Read the size first, then decode scaled down by the picture's megapixels.
	  BitmapFactory.Options o = new BitmapFactory.Options();
	  // The first decode only fills outWidth and outHeight and allocates no pixels; the sample
	  // size is then worked out from them. For example, 2000x1000 is 2 MP, which gives a sample
	  // size of 2 and a 1000x500 bitmap.
	  o.inJustDecodeBounds = true;
	  BitmapFactory.decodeFile(editFile, o);
	  o.inSampleSize = Utility.getScaleSize(o.outWidth, o.outHeight);
	  o.inJustDecodeBounds = false;
	  picture = BitmapFactory.decodeFile(editFile, o);
	  // decodeFile returns null for a file that is not a decodable image, such as an empty one;
	  // returning here keeps the listeners from running against a null picture.
	  if(picture==null)
	  {
		  Toast.makeText(getBaseContext(), "Error while opening image "+editFile,
				  Toast.LENGTH_SHORT).show();
		  finish();
		  return;
	  }
	  photo.setImageBitmap(picture);

	  ImageView rotate = findViewById(R.id.rotate_cw);
	  rotate.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View view)
		  {
			  Matrix matrix = new Matrix();
			  // With y pointing down, a positive angle turns the image clockwise, and width and
			  // height swap: 1000x500 becomes 500x1000.
			  matrix.postRotate(90);
			  transform(matrix);
		  }
	  });

	  ImageView flip = findViewById(R.id.flip_1);
	  flip.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View view)
		  {
			  Matrix matrix = new Matrix();
			  // A scale of -1 on x mirrors the image left to right; the size stays the same.
			  matrix.postScale(-1, 1);
			  transform(matrix);
		  }
	  });

	  ImageView save = findViewById(R.id.save);
	  save.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View view)
		  {
			  try {
				  // The original file is overwritten at the decoded size, so an image opened at
				  // half size is saved at half size. JPEG at quality 90 is used whatever the
				  // file's extension.
				  FileOutputStream out = new FileOutputStream(editFile);
				  picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
				  out.close();
				  Toast.makeText(getBaseContext(), "Image Saved", Toast.LENGTH_SHORT).show();
				  // As after a delete, the gallery restarts and rebuilds from disk.
				  Intent intent = new Intent(EditActivity.this, GalleryActivity.class);
				  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  startActivity(intent);
			  } catch (Exception e) {
				  Toast.makeText(getBaseContext(),
						  "Error while saving image "+e.getMessage(),
						  Toast.LENGTH_SHORT).show();
				  e.printStackTrace();
			  }
		  }
	  });
	 }

	 // Applies the matrix to the picture as it now stands and shows the result.
	 private void transform(Matrix matrix) {
		 // createBitmap shifts the transformed image back to the origin, so each call acts on the
		 // result of the one before; rotate then flip mirrors the already rotated image.
		 picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
		 photo.setImageBitmap(picture);
	 }
	}
