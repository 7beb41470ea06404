/*
 * Static helpers for a game that renders with OpenGL ES on Android. They cover five areas: direct
 * native-order NIO buffers for GL calls, a paletted texture format that createPalettedTexture
 * writes and loadCompressedTexture reads back, a screen capture via glReadPixels, locale switching
 * driven by GameConfig.languageType, and small game-model checks. The resource and locale helpers
 * all go through getContext, so either LauncherActivity.context or OpenGLActivity.instance must be
 * set before they are called. The two capture buffers are static fields shared across calls.
 */
package com.dalmevia.google.lordofmagic.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.LauncherActivity;
import com.dalmevia.google.lordofmagic.Logger;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.physics.model.BaseModel;
import com.dalmevia.google.lordofmagic.physics.model.CreepModel;
import com.dalmevia.google.lordofmagic.res.PalettedTextureInfo;
import com.dalmevia.google.lordofmagic.res.TextureInfo;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import org.apache.commons.io.IOUtils;

public class WDUtils {

	private static final String		TAG			= "WDUtils";

	/**
	 * Language codes; of these, the shown code builds a Locale only from LOCALE_RU, while the
	 * other languages use Locale constants.
	 */
	public static final String		LOCALE_EN	= "en";

	public static final String		LOCALE_RU	= "ru";

	public static final String		LOCALE_DE	= "de";

	public static final String		LOCALE_FR	= "fr";

	public static final String		LOCALE_IT	= "it";

	public static final FloatBuffer floatBuffer( float[] a ) {
		// Four bytes per float; a direct buffer in native byte order is what GL pointer calls
		// read, and the position is reset so the whole array is visible from index zero.
		ByteBuffer bb = ByteBuffer.allocateDirect( a.length * 4 );
		bb.order( ByteOrder.nativeOrder() );
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put( a );
		( ( Buffer ) fb ).position( 0 );
		return fb;
	}

	/**
	 * The argument is a byte count, not a float count: 64 bytes gives a buffer of 16 floats.
	 */
	public static FloatBuffer floatBuffer( int bytes ) {
		ByteBuffer bb = ByteBuffer.allocateDirect( bytes );
		bb.order( ByteOrder.nativeOrder() );
		FloatBuffer fb = bb.asFloatBuffer();
		( ( Buffer ) fb ).position( 0 );
		return fb;
	}

	/**
	 * As with floatBuffer(int), capacity is bytes / 4 ints.
	 */
	public static IntBuffer intBuffer( int bytes ) {
		ByteBuffer bb = ByteBuffer.allocateDirect( bytes );
		bb.order( ByteOrder.nativeOrder() );
		IntBuffer ib = bb.asIntBuffer();
		( ( Buffer ) ib ).position( 0 );
		return ib;
	}

	public static final ByteBuffer byteBuffer( byte[] a ) {
		ByteBuffer bb = ByteBuffer.allocateDirect( a.length );
		bb.order( ByteOrder.nativeOrder() );
		bb.put( a );
		( ( Buffer ) bb ).position( 0 );
		return bb;
	}

	public static final ByteBuffer byteBuffer( int count ) {
		ByteBuffer bb = ByteBuffer.allocateDirect( count );
		bb.order( ByteOrder.nativeOrder() );
		( ( Buffer ) bb ).position( 0 );
		return bb;
	}

	public static Bitmap loadBmp( Resources res, int resId ) {
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		final Matrix flip = new Matrix();
		flip.postScale( 1f, -1f );
		return BitmapFactory.decodeResource( res, resId, opts );
	}

	/**
	 * The written layout is width, height, then a 256-entry palette of RGBA ints (1024 bytes),
	 * then one palette index byte per pixel.
	 */
	public static final void createPalettedTexture( Bitmap bmp, File dst ) {
		DataOutputStream out = null;
		try {
			int w = bmp.getWidth();
			int h = bmp.getHeight();
			final ArrayList<Integer> colorsSet = getColors( bmp );

			out = new DataOutputStream( new BufferedOutputStream( new FileOutputStream( dst ) ) );
			out.writeInt( w );
			out.writeInt( h );

			// palette: ARGB colors rewritten as RGBA, padded to 256 entries
			int i = 0;
			for ( final Integer argb : colorsSet ) {
				int value = argb;
				// Moves alpha from the top byte to the bottom: 0x80FF0000 shifts to 0xFF000000,
				// ORed with 0x80 gives 0xFF000080.
				final int a = ( value & 0xFF000000 ) >>> 24;
				value = value << 8 | a;
				out.writeInt( value );
				i++ ;
			}

			// Zero entries fill the rest of the palette so the pixel data always starts at the
			// same offset when there are 256 or fewer colours.
			while ( i < 256 ) {
				out.writeInt( 0 );
				i++ ;
			}

			// pixel indices, bottom row first
			for ( int j = h - 1; j > -1; j-- )
				for ( i = 0; i < w; i++ ) {
					// Rows go from the bitmap's last row (its bottom) to row 0, matching the
					// bottom-left origin of GL textures.
					final int c = bmp.getPixel( i, j );
					// indexOf returns the colour's palette slot; writeByte stores its low eight
					// bits, so slots 0 to 255 each fit in one byte.
					final byte idx = ( byte ) colorsSet.indexOf( c );
					out.writeByte( idx );
				}
			out.flush();
			out.close();
		}
		catch ( final Exception e ) {
			Logger.logExToFile( e );
		}
		finally {
			IOUtils.closeQuietly( out );
		}

	}

	/**
	 * Distinct pixel colours in first-seen order, scanning rows top to bottom; this order defines
	 * the palette indices used above.
	 */
	private static final ArrayList<Integer> getColors( Bitmap temp ) {
		final ArrayList<Integer> set = new ArrayList<Integer>();
		final int w = temp.getWidth();
		final int h = temp.getHeight();
		for ( int j = 0; j < h; j++ )
			for ( int i = 0; i < w; i++ ) {
				final int c = temp.getPixel( i, j );
				if ( !set.contains( c ) ) set.add( c );
			}
		return set;
	}

	public static PalettedTextureInfo loadCompressedTexture( int resId ) throws FileNotFoundException, IOException {
		return loadCompressedTexture( getContext().getResources().openRawResource( resId ) );
	}

	/**
	 * Reads the layout createPalettedTexture writes, e.g. a file DecompressingThread unpacked.
	 */
	public static PalettedTextureInfo loadCompressedTexture( InputStream in ) throws IOException {
		// Everything after the two header ints, palette and pixel indices together, goes into one
		// buffer: an 8x8 texture gives size 1024 + 64 = 1088.
		final PalettedTextureInfo info = new PalettedTextureInfo();
		final DataInputStream is = new DataInputStream( in );
		try {
			info.w = is.readInt();
			info.h = is.readInt();
			final byte[] data = IOUtils.toByteArray( is );
			info.size = data.length;
			info.data = byteBuffer( data );
		}
		finally {
			// The caller's stream is closed here as well.
			is.close();
		}
		return info;
	}

	/**
	 * Reused across captureScreen calls to avoid reallocating a full-screen buffer per frame.
	 */
	static ByteBuffer	pixels;
	static byte[]		bytes;

	public static void captureScreen( GL10 gl ) {
		// Four bytes per pixel for RGBA; the buffers are sized from the view at the first call and
		// reused afterwards until the view size changes.
		final int size = Camera.viewWidth * Camera.viewHeight * 4;
		// On a 800x480 view, size is 1,536,000 bytes.
		if ( pixels == null || bytes.length != size ) {
			pixels = WDUtils.byteBuffer( size );
			bytes = new byte[ size ];
		}
		( ( Buffer ) pixels ).position( 0 );
		gl.glReadPixels( 0, 0, Camera.viewWidth, Camera.viewHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels );
		( ( Buffer ) pixels ).position( 0 );
		pixels.get( bytes );

		DataOutputStream out = null;
		try {
			// The file holds the two int dimensions followed by raw RGBA bytes in glReadPixels row
			// order (bottom row first), not encoded image data; nanoTime keeps names distinct
			// between captures.
			File f = new File( getExtStorageDir(), "img_" + System.nanoTime() + ".png" );
			out = new DataOutputStream( new FileOutputStream( f ) );
			out.writeInt( Camera.viewWidth );
			out.writeInt( Camera.viewHeight );
			out.write( bytes );
			out.flush();
			out.close();
			Log.v( TAG, "saved screen to file: " + f );
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		finally {
			IOUtils.closeQuietly( out );
		}
	}

	/**
	 * glGetError returns one error flag per call, so a single call may leave other flags pending.
	 */
	public static boolean isGLError( GL10 gl ) {
		int c = gl.glGetError();
		return c != GL10.GL_NO_ERROR;
	}

	public static Context getContext() {
		// LauncherActivity's context takes precedence; OpenGLActivity.instance is used only when
		// it is null.
		return LauncherActivity.context != null ? LauncherActivity.context : OpenGLActivity.instance;
	}

	public static String floatToString( final float f ) {
		// 3.0f prints "3" and 2.5f prints "2.5"; values beyond int range saturate the cast, differ
		// from f, and print in float form.
		final int intf = ( int ) f;
		return intf != f ? String.valueOf( f ) : String.valueOf( intf );
	}

	public static File getExtStorageDir() {
		final File f = new File( Environment.getExternalStorageDirectory(), "/Android/data/" + Constants.PACKAGE_NAME + "/files/" );
		if ( !f.exists() ) f.mkdirs();
		return f;
	}

	public static File getFreeGameExtStorageDir() {
		final File f = new File( Environment.getExternalStorageDirectory(), "/Android/data/" + Constants.FREE_PACKAGE_NAME + "/files/" );
		if ( !f.exists() ) f.mkdirs();
		return f;
	}

	public static String getLocString( int resId ) {
		return ( String ) getContext().getResources().getText( resId );
	}

	public static String getLocString( final String name ) {
		// A name with no matching string resource yields id 0, and getText then throws
		// Resources.NotFoundException.
		final int id = getContext().getResources().getIdentifier( name, Constants.STRING_RES, Constants.PACKAGE_NAME );
		return getLocString( id );
	}

	/**
	 * @return language code of the current resources configuration
	 */
	public static String getGameLocale() {
		return getContext().getResources().getConfiguration().locale.getLanguage();
	}

	public static void changeLanguage() {
		GameConfig.languageType++ ;
		// Steps the type forward one at a time; past 6 it wraps, so 7 becomes 1.
		if ( GameConfig.languageType > 6 ) GameConfig.languageType -= 6;
		syncLanguage();
	}

	public static void syncLanguage() {
		// A languageType matching no case leaves locale null in the configuration passed below.
		Locale locale = null;
		switch ( GameConfig.languageType ) {
		case GameConfig.LANGUAGE_TYPE_SYSTEM:
			locale = Locale.getDefault();
			break;
		case GameConfig.LANGUAGE_TYPE_ENG:
			locale = Locale.ENGLISH;
			break;
		case GameConfig.LANGUAGE_TYPE_RUS:
			locale = new Locale( LOCALE_RU );
			break;
		case GameConfig.LANGUAGE_TYPE_DE:
			locale = Locale.GERMAN;
			break;
		case GameConfig.LANGUAGE_TYPE_FR:
			locale = Locale.FRENCH;
			break;
		case GameConfig.LANGUAGE_TYPE_IT:
			locale = Locale.ITALIAN;
			break;
		}

		final Configuration config = new Configuration();
		config.locale = locale;
		getContext().getResources().updateConfiguration( config, getContext().getResources().getDisplayMetrics() );
		// Runs after updateConfiguration so getGameLocale already reports the new language and the
		// matching font set is loaded.
		FontDrawer.getInstance().load( getGameLocale() );
	}

	public static void fixPosition( BaseModel model ) {
		// Clamps each coordinate into [0, 1]: x = 1.3 becomes 1, y = -0.2 becomes 0.
		if ( model.x < 0 ) model.x = 0;
		if ( model.x > 1 ) model.x = 1;
		if ( model.y < 0 ) model.y = 0;
		if ( model.y > 1 ) model.y = 1;

	}

	/**
	 * Bosses always give the STRONG type; ordinary creeps map by type, whisp groups and joining
	 * whisps give -1, and any other type throws.
	 */
	public static int getLichTypeFromCorpus( CreepModel target ) {
		if ( target.typeBoss == 0 ) {
			switch ( target.type ) {
			case Constants.ELEMENT_TYPE.SIMPLE_MONSTER:
			case Constants.ELEMENT_TYPE.WHISP:
				return Constants.LICH_TYPES.WEAK;
			case Constants.ELEMENT_TYPE.DESTROYER_MONSTER:
			case Constants.ELEMENT_TYPE.FLY_MONSTER:
				return Constants.LICH_TYPES.MEDIUM;
			case Constants.ELEMENT_TYPE.MAGE_MONSTER:
				return Constants.LICH_TYPES.STRONG;

			case Constants.ELEMENT_TYPE.WHISP_GROUP:
			case Constants.ELEMENT_TYPE.WHISP_JOINING:
				return -1;
			default:
				throw new RuntimeException( Constants.ERROR_UNEXP_LOGIC );
			}
		}
		else return Constants.LICH_TYPES.STRONG;// boss
	}

	public static void verifyTexture( TextureInfo info ) {

		// Each dimension must be a power of two from 1 to 4096: 256 passes, 300 throws.
		float t = info.w;
		if ( t != 1 && t != 2 && t != 4 && t != 8 && t != 16 && t != 32 && t != 64 && t != 128 && t != 256 && t != 512 && t != 1024 && t != 2048 && t != 4096 )
			throw new RuntimeException( Constants.ERROR_UNEXP_LOGIC );

		t = info.h;
		if ( t != 1 && t != 2 && t != 4 && t != 8 && t != 16 && t != 32 && t != 64 && t != 128 && t != 256 && t != 512 && t != 1024 && t != 2048 && t != 4096 )
			throw new RuntimeException( Constants.ERROR_UNEXP_LOGIC );

	}
}
