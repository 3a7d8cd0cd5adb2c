package app.util;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 
 * This class loads up the shaders that can be used by the renderer class
 * when running an OpenGL ES-20 program on the video stream coming from 
 * the camera to the screen. 
 * 
 * It serves as a helper class by providing an easy way to load, select, and 
 * shader programs.
 * 
 * **/
public class ShaderProgram {
	
	// The common fragment header used across all fragment shaders
	private static final String FRAGMENT_HEADER =  "#extension GL_OES_EGL_image_external : require\n"
																						+ "precision mediump float;"
																						+ "uniform samplerExternalOES sTexture;"
																						+ "uniform sampler2D u_Texture;"
																						+ "uniform float u_ContrastA;"
																						+ "uniform float u_ContrastB;"
																						+ "uniform float u_ContrastC;"
																						+ "varying vec2 vTextureCoord;"
																						+ "void main()"
																						+ "{";

	// The fragment code used for computing the grayscale 
	private static final String GRAYSCALE_HELPER = "   float grayScale = (tempColor.r * 0.299)" 
																		     + " + (tempColor.g * 0.587)" 
																		     + " + (tempColor.b *  0.114) ; ";

	// The fragment code used for converting the image to grayscale
	private static final String GRAYSCALE = "\tvec4 tempColor = texture2D(sTexture, vTextureCoord);"
																			+ GRAYSCALE_HELPER
																			+ "\tgl_FragColor = vec4(grayScale,grayScale,grayScale,1);"
																			+ "}";

	// The fragment code used for sorting the intensity of values with the u_ContrastA and u_ContrastB entries
	private static final String BINARIZE_GRAY = "\tvec4 tempColor = texture2D(sTexture, vTextureCoord);"
																				+ GRAYSCALE_HELPER
																				+ "   float binarized = smoothstep(u_ContrastA,u_ContrastB,grayScale);"
																				+ "\tgl_FragColor = vec4(binarized,binarized,binarized,1);"
																				+ "}";

	// The fragment code for the passthrough section - essentially just transfers input to the output fragment as is
	private static final String PASSTHROUGH = "\tvec4 tempColor = texture2D(sTexture, vTextureCoord);"
																			+ "\tgl_FragColor = tempColor;"
																			+ "\t}";
	
	/**
	 * "Inverted blue" is dark areas rendered yellow and bright areas rendered blue, by flipping
	 * only the blue channel.
	 */
	private static final String BINARIZE_INVERTED_BLUE = "\tvec4 tempColor = texture2D(sTexture, vTextureCoord);"
																							+ GRAYSCALE_HELPER
																							+ "   float binarized = smoothstep(u_ContrastA,u_ContrastB,grayScale);"
																							+ "\tgl_FragColor = vec4(binarized,binarized,1.0-binarized,1);"
																							+ "}";

	private static final String BINARIZE_INVERTED_YELLOW = "\tvec4 tempColor = texture2D(sTexture, vTextureCoord);"
																									+ GRAYSCALE_HELPER
																									+ "   float binarized = smoothstep(u_ContrastA,u_ContrastB,grayScale);"
																									+ "\tgl_FragColor = vec4(1.0-binarized,1.0-binarized,0.0,1);"
																									+ "}";
	/**
	 * Only green carries the inverted value; red and blue are zero.
	 */
	private static final String BINARIZE_INVERTED_GREEN = "\tvec4 tempColor = texture2D(sTexture, vTextureCoord);"
																									+ GRAYSCALE_HELPER
																									+ "   float binarized = smoothstep(u_ContrastA,u_ContrastB,grayScale);"
																									+ "\tgl_FragColor = vec4(0.0,1.0-binarized,0.0,1);"
																									+ "}";
	/**
	 * Bright areas come out yellow, since blue is held at zero despite the name.
	 */
	private static final String BINARIZE_BLUE_TINT = "\tvec4 tempColor = texture2D(sTexture, vTextureCoord);"
																							+ GRAYSCALE_HELPER
																							+ "   float binarized = smoothstep(u_ContrastA,u_ContrastB,grayScale);"
																							+ "\tgl_FragColor = vec4(binarized,binarized,0.0,1);"
																							+ "}";
	/**
	 * Red and green are inverted while blue keeps the value, so bright areas turn blue.
	 */
	private static final String BINARIZE_YELLOW_TINT = "\tvec4 tempColor = texture2D(sTexture, vTextureCoord);"
																										+ GRAYSCALE_HELPER
																										+ "   float binarized = smoothstep(u_ContrastA,u_ContrastB,grayScale);"
																										+ "\tgl_FragColor = vec4(1.0-binarized,1.0-binarized,binarized,1);"
																										+ "}";
	private static final String BINARIZE_GREEN = "\tvec4 tempColor = texture2D(sTexture, vTextureCoord);"
																									+ GRAYSCALE_HELPER
																									+ "   float binarized = smoothstep(u_ContrastA,u_ContrastB,grayScale);"
																									+ "\tgl_FragColor = vec4(0.0,binarized,0.0,1);"
																									+ "}";
	/**
	 * Despite the name, this thresholds with smoothstep like the binarize shaders and then inverts
	 * gray.
	 */
	private static final String GRAY_INVERTED ="\tvec4 tempColor = texture2D(sTexture, vTextureCoord);"
																						  + GRAYSCALE_HELPER
																							+ "   float binarized = smoothstep(u_ContrastA,u_ContrastB,grayScale);"
																							+ "\tgl_FragColor = vec4(1.0-binarized,1.0-binarized,1.0-binarized,1);"
																							+ "}";

	// The fragment code used for boosting the contrast in the image
	private static final String CONTRAST_BOOST = "\tvec4 tempColor = texture2D(sTexture, vTextureCoord);"
																						  	 + "\tgl_FragColor.x = (tempColor.x - u_ContrastC) * 1.50 + u_ContrastC;"
																							 + "\tgl_FragColor.y = (tempColor.y - u_ContrastC) * 1.50 + u_ContrastC;"
																							 + "\tgl_FragColor.z = (tempColor.z - u_ContrastC) * 1.50 + u_ContrastC;"
																							 + "}";
	
	// The array of shader sources that can be used to render 
	private static final String[] SHADER_SOURCES = {FRAGMENT_HEADER + PASSTHROUGH, // pass through 
																											FRAGMENT_HEADER + CONTRAST_BOOST,  // contrast
																											FRAGMENT_HEADER + BINARIZE_GRAY, // binarize - gray
																											FRAGMENT_HEADER + GRAY_INVERTED, // binarize - gray inverse
																											FRAGMENT_HEADER + BINARIZE_BLUE_TINT, //binarize - blue tint
																											FRAGMENT_HEADER + BINARIZE_INVERTED_YELLOW, // binarize - gray yellow inverse
																											FRAGMENT_HEADER + BINARIZE_GREEN,
																											FRAGMENT_HEADER + BINARIZE_INVERTED_GREEN,
																											FRAGMENT_HEADER + BINARIZE_YELLOW_TINT,
																											FRAGMENT_HEADER + BINARIZE_INVERTED_BLUE,
																											FRAGMENT_HEADER + GRAYSCALE}; // grayscale
	
	/**
	 * Gives callers the valid range for initialize's index, 0 to SHADER_COUNT - 1. It is
	 * non-final, so assigning it would break that range.
	 */
	public static int SHADER_COUNT = SHADER_SOURCES.length;

	// The current GL program ID
	private int programId = 0;

	// The vertex and fragment shader IDs referenced by the render program
	private int vertexShader = 0; 
	private int fragmentShader = 0;

	// The current sources for the vertex and fragment shaders
	private String vertexSource;
	private String fragmentSource;

	// Cache of attribute and uniform locations by name
	private final HashMap<String, Integer> locationCache = new HashMap<String, Integer>();

	/**
	 * Compiles and links the render program using the fragment shader at the given index.
	 * 
	 * @throws Exception if a shader fails to compile or the program fails to link
	 */
	public void initialize(int index, Context context) throws Exception {	
		// Load the vertex and fragment shader source code
		vertexSource = getVertexShader();
		// An index outside SHADER_SOURCES throws ArrayIndexOutOfBoundsException before any GL
		// object is created.
		fragmentSource = SHADER_SOURCES[index];
		
		// Compile the shaders
		vertexShader = this.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		fragmentShader = this.compileShader(GLES20.GL_FRAGMENT_SHADER,fragmentSource);

		// Create the program
		int result = GLES20.glCreateProgram();
		// If glCreateProgram returns 0, programId is left as 0 and no exception is raised.
		if (result != 0) {
			GLES20.glAttachShader(result, vertexShader);
			GLES20.glAttachShader(result, fragmentShader);
			GLES20.glLinkProgram(result);

			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(result, GLES20.GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] != GLES20.GL_TRUE) {
				String infoLog = GLES20.glGetProgramInfoLog(result);
				// Deletes the failed program, then the shaders and any previous program.
				GLES20.glDeleteProgram(result);
				this.release();
				throw new Exception(infoLog);
			}
		}

		programId = result;
		// Cached locations belong to the old program ID and must not carry over to the new one.
		locationCache.clear();

	}

	/**
	 * Use the render program identified by this object.
	 */
	public void use() {
		GLES20.glUseProgram(programId);
	}

	/**
	 * Release any resources associated with this instance.
	 */
	public void release() {
		// Deleting ID 0 is ignored by GL, so calling release twice or before initialize is
		// harmless.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		GLES20.glDeleteProgram(programId);

		vertexShader = fragmentShader = programId = 0;
	}

	/**
	 * Get the integer ID of the render program for use with OpenGL functions.
	 */
	public int getProgramId() {
		return programId;
	}

	/**
	 * Get the location ID of a named uniform or attribute.
	 * 
	 * @see GLES20.glGetAttribLocation
	 * @see GLES20.glGetUniformLocation
	 */
	public int getLocation(String name) {
		if (locationCache.containsKey(name)) {
			return locationCache.get(name);
		}

		// Attributes and uniforms share one lookup. A name is tried as an attribute first, and -1
		// means "not active" for both kinds.
		int result = GLES20.glGetAttribLocation(programId, name);
		if (result == -1) {
			result = GLES20.glGetUniformLocation(programId, name);
		}

		// Misses are not cached, so unknown names query GL again on every call.
		if (result == -1) {
			Log.d("GLSL shader", "Could not get attrib location for " + name);
		} else {
			locationCache.put(name, result);
		}

		return result;
	}

	/**
	 * Convenience method for fetching multiple attrib/uniform locations in a
	 * single call.
	 */
	public int[] getLocations(String... names) {
		int[] result = new int[names.length];
		for (int i = 0; i < names.length; ++i) {
			result[i] = getLocation(names[i]);
		}
		return result;
	}

	// Compile the shaders source code
	private int compileShader(int type, String shaderSource) throws Exception {
		int shaderId = GLES20.glCreateShader(type);

		if (shaderId != 0) {
			GLES20.glShaderSource(shaderId, shaderSource);
			GLES20.glCompileShader(shaderId);

			int[] compileStatus = new int[1];
			GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS,compileStatus, 0);
			// A status of 0 is GL_FALSE. The failed shader is deleted here, but a shader compiled
			// earlier in initialize is not.
			if (compileStatus[0] == 0) {
				String infoLog = GLES20.glGetShaderInfoLog(shaderId);
				GLES20.glDeleteShader(shaderId);
				throw new Exception(infoLog);
			}
		}

		return shaderId;
	}

	// Used to read a resource
	@SuppressWarnings("unused")
	private String readRawResource(int resource, Context context) throws IOException {
		InputStream is = context.getResources().openRawResource(resource);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		byte[] buf = new byte[1024];
		int num;
		while (-1 != (num = is.read(buf))) {
			buffer.write(buf, 0, num);
		}

		// Decodes the bytes with the platform default charset.
		return buffer.toString();
	}
	
	/**
	 * A static helper method that returns the vertex shader used for the render method, which can be used 
	 * by the user of the ShaderProgram class (i.e. a GLRenderer)
	 * 
	 * @return The vertex shader source
	 */
	public static String getVertexShader() {
		// aPosition is passed through unchanged, so vertex positions must already be in clip
		// space. The varying name must match the fragment header's vTextureCoord.
		return "attribute vec2 aPosition;" 
					+ "attribute vec2 a_TexCoordinate;"
			    + "varying vec2 vTextureCoord;" 
					+ "void main()" 
			    + "{"
					+ "gl_Position = vec4(aPosition, 0.0, 1.0);"
					+ "vTextureCoord = a_TexCoordinate;"
				  + "}";
	}

	/**
	 * Returns an alternative vertex shader that also declares transform, orientation and ratio uniforms
	 * 
	 * @return The vertex shader string used for this render method
	 */
	@Deprecated
	public static String getRatioVertexShader() {
		return "uniform mat4 uTransformM;" + "uniform mat4 uOrientationM;"
				+ "uniform vec2 ratios;" + "attribute vec2 aPosition;"
				+ "attribute vec2 a_TexCoordinate;"
				+ "varying vec2 vTextureCoord;" + "void main()" + "{"
				+ "gl_Position = vec4(aPosition, 0.0, 1.0);"
				+ "vTextureCoord = a_TexCoordinate;" + "}";
	}
}
