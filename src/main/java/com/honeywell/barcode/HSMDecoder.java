package com.honeywell.barcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.Log;
import android.widget.Toast;

import com.honeywell.camera.CameraManager;
import com.honeywell.camera.FullResolutionDecode;
import com.honeywell.camera.HSMCameraPreview;
import com.honeywell.camera2.Camera_2_Manager;
import com.honeywell.misc.APIVersion;
import com.honeywell.misc.HSMLog;
import com.honeywell.plugins.PluginManager;
import com.honeywell.plugins.SwiftPlugin;
import com.honeywell.plugins.decode.DecodeResultListener;
import com.honeywell.plugins.decode.DefaultDecodePlugin;

import java.util.HashMap;

/**
 Hand-held Software Module barcode decoding object.
 */


public class HSMDecoder
{
  private Context context;
  private CameraManager cameraMgr = null;
  private Camera_2_Manager camera2Manager = null;
  private DecodeManager decodeMgr = null;
  private Long scanLockoutTimer = 0L;

  private Intent previewIntent = null;

  private static HSMDecoder instance;
  private DefaultDecodePlugin decodePlugin = null;

  private HSMDecoder(Context context)
  {
    HSMLog.trace();
    try
    {
      this.context = context;

      previewIntent = new Intent(context , HSMCameraPreview.class);

      cameraMgr = CameraManager.getInstance(this.context);
      decodeMgr = DecodeManager.getInstance(context.getApplicationContext());


      // A null DecodeManager means the app is no longer valid. The constructor still finishes, so
      // the singleton exists but decodePlugin stays null and later calls that touch it only log
      // the resulting exception.
      if (decodeMgr == null) {
        Toast.makeText(context.getApplicationContext(), "This app is no longer valid, please contact a representative.", Toast.LENGTH_LONG).show();
        return;
      }

      if( decodePlugin == null)
      {
        decodePlugin = new DefaultDecodePlugin(context.getApplicationContext());
      }

    }
    catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Order matters: the plugin is disposed first, then all registered plugins are stopped and
   * removed, then the decoder singleton and finally the camera are released. Any exception stops
   * the remaining steps.
   */
  private void dispose()
  {
    HSMLog.trace();
    try
    {
      if (decodePlugin != null)
      {
        decodePlugin.dispose();
        decodePlugin = null;
      }

      PluginManager.stopPlugins();
      PluginManager.removeAllPlugins();
      DecodeManager.destroyInstance();
      cameraMgr.dispose();
    }
    catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Method that gets the singleton instance of HSMDecoder.
   *
   * @param context     Calling Activity context
   * @return            A unique HSMDecoder instance
   */
  public static HSMDecoder getInstance(Context context )
  {
    // Only the first caller's context is kept. Later calls ignore their argument until
    // disposeInstance clears the singleton. The check is not synchronized.
    if (instance == null)
      instance = new HSMDecoder( context);
    return instance;
  }

  public static String getAPIVersion()
  {
    return APIVersion.getVersion();
  }


  public static void disposeInstance()
  {
    try
    {
      if (instance != null)
      {
        instance.dispose();
        // The reference is cleared only after dispose returns. dispose catches its own exceptions,
        // so the singleton is always reset here.
        instance = null;
      }
    }
    catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  public void setActiveCamera(ActiveCamera state)
  {

    try
    {
      HSMLog.trace();
      cameraMgr.setActiveCamera(state);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Method that enables or disables barcode decoding.
   *
   * @param state   if set to TRUE, allow barcode decoding. If FALSE
   *                disables barcode decoding.
   */
  public void enableDecoding(boolean state)
  {
    try
    {
      HSMLog.trace();
      if (decodeMgr != null)
        decodeMgr.enableDecoding(state);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   Method that checks if the barcode decoding state is enabled.<br>
   @return True: Decoding is active.<br>
   False: Decoding is inactive.
   */
  public boolean isDecodingEnabled()
  {
    try
    {
      HSMLog.trace();
      if (decodeMgr != null) {
        return decodeMgr.isDecodingEnabled();
      }

      return false;
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return false;
    }
  }

  public void addResultListener(DecodeResultListener listener)
  {
    try
    {
      HSMLog.trace();
      // The default plugin is registered with PluginManager only when the first listener arrives,
      // so no plugin runs while nobody listens. Because size is checked before the add, adding the
      // same listener twice never registers the plugin twice.
      if( decodePlugin.getResultListeners().size() == 0)
      {
        registerPlugin(decodePlugin);
      }
      decodePlugin.addResultListener(listener);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  public void removeResultListener(DecodeResultListener listener)
  {
    try
    {
      HSMLog.trace();
      decodePlugin.removeResultListener(listener);
      // The plugin is unregistered once the last listener is removed. Removing a listener that was
      // never added can also unregister it if the list is already empty.
      if( decodePlugin.getResultListeners().size() == 0)
      {
        unRegisterPlugin(decodePlugin);
      }
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  public void registerPlugin(SwiftPlugin plugin)
  {
    try
    {
      HSMLog.trace();
      PluginManager.addPlugin(plugin);
    }
    catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  public void unRegisterPlugin(SwiftPlugin plugin)
  {
    try
    {
      HSMLog.trace();
      PluginManager.removePlugin(plugin);
    }
    catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Method that gets the current configuration set of the decoder.
   * @return A string containing the decoder configuration.
   */
  public String getDecoderConfig()
  {
    try
    {
      HSMLog.trace();
      if (decodeMgr == null)
        return null;
      else
        return decodeMgr.GetDecoderConfig();
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return null;
    }
  }

  /**
   * Method that sets the keep alive state of the camera.
   * @param state   If set to TRUE, camera connections are kept
   *                alive.
   */

  public void keepCameraInitialized(boolean state)
  {
    try
    {
      HSMLog.trace();
      cameraMgr.keepCameraInitialized(state);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Method that returns the latest processed image.
   * @return    Bitmap containing the latest processed image
   *            instance.
   */
  public Bitmap getLastProcessedImage()
  {
    try
    {
      HSMLog.trace();
      // The CameraManager is fetched again with the stored context and overwrites the field, so
      // later camera calls use this instance.
      cameraMgr = CameraManager.getInstance(context);
      if (cameraMgr != null)
      {
        byte[] image = cameraMgr.getLastImage();
        if (image != null)
          return (ImageUtils.CreateGreyscaleBitmap(image,
                  cameraMgr.getLastImageWidth(), cameraMgr.getLastImageHeight()));
        else
          return null;
      } else
      {
        return null;
      }
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return null;
    }
  }

  /**
   * Method that returns the latest decoded image.
   * @return    Bitmap containing the latest decoded image
   *            instance.
   */
  public Bitmap getLastDecodedImage()
  {
    try
    {
      HSMLog.trace();
      cameraMgr = CameraManager.getInstance(context);
      if (cameraMgr != null)
      {
        byte[] image = cameraMgr.getLastDecodedImage();
        if (image != null)
          return (ImageUtils.CreateGreyscaleBitmap(image,
                  cameraMgr.getLastDecodedImageWidth(), cameraMgr.getLastDecodedImageHeight()));
        else
          return (null);
      } else
      {
        return (null);
      }
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return (null);
    }
  }

  /**
   * Method that returns the barcode image in the latest decoded image.
   *
   * @param bounds Coordinates of the barcode image in the decoded image
   * @return       Bitmap containing the cropped barcode image.
   */

  public Bitmap getLastBarcodeImage(BarcodeBounds bounds)
  {
    try
    {
      HSMLog.trace();
      cameraMgr = CameraManager.getInstance(context);
      if (cameraMgr != null)
      {
        byte[] lastDecodedImage = cameraMgr.getLastDecodedImage();
        if (lastDecodedImage != null)
        {
          byte[] image = ImageUtils.CreateCroppedGreyscaleJpg(
                  lastDecodedImage, cameraMgr.getLastDecodedImageWidth(),
                  cameraMgr.getLastDecodedImageHeight(), bounds, 100);

          // Quality 100 is passed to the JPEG cropper. The JPEG is then decoded back into a
          // Bitmap, so the crop round-trips through compression.
          return (BitmapFactory.decodeByteArray(image, 0, image.length));
        } else
        {
          return (null);
        }
      } else
      {
        return (null);
      }
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return (null);
    }
  }

  /**
   * This method will fetch a full resolution image from a decoded barcode.
   * @param listener The listener that will return the image
   * @return true if high quality image capture can be done, false if not.
   */
  public boolean captureHiResImage(ImageListener listener)
  {
    try
    {
      camera2Manager = Camera_2_Manager.getInstance(context);
      // Hi-res capture needs the Camera2 manager with its camera already open. Otherwise this
      // returns false without sending any request.
      if(camera2Manager != null && camera2Manager.isCameraOpen() && camera2Manager.isHiResCaptureSupported())
      {
        camera2Manager.hiResCaptureRequest(listener);
        return true;
      }
    }
    catch (Exception ex)
    {
      HSMLog.e(ex);
    }

    return false;
  }

  /**
   * Method that returns the decoder version string.
   *
   * @return A string that contains the version of decoder used.
   */

  public String getDecoderVersion()
  {
    try
    {
      HSMLog.trace();
      if (decodeMgr == null)
        return ("");

      String version;
      // This looks up DecodeManager again through the caller's context, not the application
      // context used in the constructor. It relies on getInstance handing back the same activated
      // manager.
      if (DecodeManager.getInstance(context).isActivated())
      {
        version = decodeMgr.ReportDecoderVersion(2);

        int index1 = version.lastIndexOf(": ");
        int index2 = version.lastIndexOf("\r\n");
        // Keeps the text between the last ": " and the last "\r\n". If either marker is missing,
        // substring throws and the catch returns "". An active decoder therefore yields only the
        // bare version token.
        version = version.substring(index1 + 2, index2);
      } else
      {
        // This keeps the trailing "\r\n", unlike the trimmed active-decoder result, so callers
        // comparing strings must allow for it.
        version = "Decoder inactive\r\n";
      }

      return (version);


    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return ("");
    }
  }


  /** Starts the scanning of a barcode.
   */
  public void scanBarcode()
  {
    try
    {
      HSMLog.trace();

      if (decodeMgr != null)
      {
        //ignore scan requests that arrive within 350 ms of the last one
        if( System.currentTimeMillis() - scanLockoutTimer > 350)
        {
          // The time is stamped before the activity starts, so a second request that arrives while
          // the preview is still launching is locked out.
          scanLockoutTimer = System.currentTimeMillis();
          context.startActivity(previewIntent);
        }
        else
        {
          Log.d("HSMDecoder", "ScanLockoutOccurred!");
        }
      } else
      {
        Toast.makeText(context.getApplicationContext(),
                "Your trial period has ended, this software is no longer valid!",
                Toast.LENGTH_LONG).show();
      }
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /** Starts the scanning of a barcode.
   * using full resolution
   */
  public void scanBarcodeFullResolution()
  {
    try
    {
      HSMLog.trace();
      if (decodeMgr != null)
      {

        //ignore scan requests that arrive within 350 ms of the last one
        if( System.currentTimeMillis() - scanLockoutTimer > 350)
        {
          scanLockoutTimer = System.currentTimeMillis();
          FullResolutionDecode.scanBarcode(context);
        }
        else
        {
          Log.d("HSMDecoder", "ScanLockoutOccurred!");
        }
      } else
      {
        Toast.makeText(context.getApplicationContext(),
                "Your trial period has ended, this software is no longer valid!",
                Toast.LENGTH_LONG).show();
      }
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Method that enables symbology types.
   *
   * @param symbologyIDs      An array that contains the symbology IDs to enable.
   * @return True: The operation succeeded.<br>
   * False: The operation failed.
   */
  public boolean enableSymbology(int[] symbologyIDs)
  {
    try
    {
      HSMLog.trace();
      HashMap<String, String> pSymbolPairs = new HashMap<String, String>();
      // pSymbolPairs reuses a single key, so after the loop it holds only the last ID. Nothing
      // else reads the map.
      for (int i : symbologyIDs)
      {
        pSymbolPairs.put("SymbologyId", String.valueOf(i));
      }

      boolean bEnable = true;
      for (int i = 0; i < symbologyIDs.length; i++)
      {
        // The value written depends on the ID. IDs 1 to 30 all set property 437321729 to the ID
        // itself, the four listed IDs get 3, 3, 127 and 15, and every other ID gets 1. A non-1
        // return from SetProperty marks the whole call failed, but the loop still goes on through
        // the rest of the array.
        int iEnable = 3;
        if ((symbologyIDs[i] >= 1) && (symbologyIDs[i] <= 30))
        {
          //Set the value for single-clock barcodes.
          if (decodeMgr.SetProperty(437321729, symbologyIDs[i]) != 1)
          {
            bEnable = false;
          }
        } else if (symbologyIDs[i] == 436367361)
        {
          iEnable = 3;
          //Set the state
          if (decodeMgr.SetProperty(symbologyIDs[i], iEnable) != 1)
          {
            bEnable = false;
          }
        } else if (symbologyIDs[i] == 436375553)
        {
          iEnable = 3;
          //Set the state
          if (decodeMgr.SetProperty(symbologyIDs[i], iEnable) != 1)
          {
            bEnable = false;
          }
        } else if (symbologyIDs[i] == 436371457)
        {
          iEnable = 127;
          //Set the state
          if (decodeMgr.SetProperty(symbologyIDs[i], iEnable) != 1)
          {
            bEnable = false;
          }
        } else if (symbologyIDs[i] == 436379649)
        {
          iEnable = 15;
          //Set the state
          if (decodeMgr.SetProperty(symbologyIDs[i], iEnable) != 1)
          {
            bEnable = false;
          }
        } else
        {
          //Set the value for multiple-clock barcodes
          iEnable = 1;

          //Set the state
          if (decodeMgr.SetProperty(symbologyIDs[i], iEnable) != 1)
          {
            bEnable = false;
          }
        }
      }

      return (bEnable);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return false;
    }
  }

  /**
   * Inline method to version above.
   *
   * @param ID The symbology ID to enable.
   * @return True: The operation succeeded.<br>
   * False: The operation failed.
   */
  public boolean enableSymbology(int ID)
  {
    try
    {
      return enableSymbology(new int[]{ID});
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return false;
    }
  }

  /**
   * Method that disables specified symbology types.
   *
   * @param symbologyIDs      An array that contains the symbology IDs to be disabled.
   */
  public void disableSymbology(int[] symbologyIDs)
  {
    try
    {
      HSMLog.trace();
      HashMap<String, String> pSymbolPairs = new HashMap<String, String>();
      for (int i : symbologyIDs)
      {
        pSymbolPairs.put("Id", String.valueOf(i));
      }

      for (int i = 0; i < symbologyIDs.length; i++)
      {
        // Sets the barcode symbology state to 0.
        if ((symbologyIDs[i] >= 1) && (symbologyIDs[i] <= 30))
        {
          //Set the value for single-clock barcodes.
          decodeMgr.SetProperty(437321729, 0);
        } else
        {
          //Set the state
          decodeMgr.SetProperty(symbologyIDs[i], 0);
        }
      }
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Inline method to the version of disableSymbology.
   *
   * @param ID The symbology id to disable.
   */
  public void disableSymbology(int ID)
  {
    try
    {
      disableSymbology(new int[]{ID});
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }


  public boolean isSymbologyEnabled(int symbologyID)
  {
    try
    {
      HSMLog.trace();
      // Any nonzero value counts as enabled, including the 3, 15 or 127 written by
      // enableSymbology. A null decodeMgr throws and is reported as false.
      return (decodeMgr.GetProperty(symbologyID) != 0);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return false;
    }
  }

  /**
   * Sets the user template
   *
   * @param binaryData The user template to set.
   */
  public void setOCRUserTemplate(byte[] binaryData)
  {
    try
    {
      HSMLog.trace();
      decodeMgr.SetStringProperty(-1711091710, binaryData);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Sets the active template setting.
   *
   * @param value The active template setting to use.
   */
  public void setOCRActiveTemplate(int value)
  {
    try
    {
      HSMLog.trace();
      decodeMgr.SetProperty(453169155, value);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Enables or disables beep sound upon decode complete.
   *
   * @param state If set to TRUE, enables the decode beep program.
   */
  public void enableSound(boolean state)
  {
    try
    {
      HSMLog.trace();
      decodePlugin.enableSound(state);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }


  /**
   * Enables or disables vibration upon decode complete.
   *
   * @param state If set to TRUE, enables the decode vibrate program.
   */

  public void enableVibration(boolean state)
  {
    try
    {
      HSMLog.trace();
      decodePlugin.enableVibrator(state);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Enables or disables aimer overlay on barcode preview.
   *
   * @param state If set to TRUE, enables aimer overlay on barcode preview.
   */

  public void enableAimer(boolean state)
  {
    try
    {
      HSMLog.trace();
      decodePlugin.enableAimer(state);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }

  }

  /**
   * Enables or disables enabling flash after decode occurs
   *
   * @param state True enables the flash, false disables the flash.
   */
  public void enableFlashOnDecode(boolean state)
  {
    try
    {
      HSMLog.trace();
      if (decodePlugin != null)
      {
        decodePlugin.enableFlash(state);
      }
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  public void enableAutoContrastText(boolean state)
  {
    try
    {
      HSMLog.trace();
      decodePlugin.enableAutoContrastText(state);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Gets the flash on decode state
   *
   * @return True means flash on decode is enabled.
   */
  public boolean isFlashOnDecodeEnabled()
  {
    try
    {
      HSMLog.trace();
      return decodePlugin.isFlashEnabled();
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }

    return false;
  }

  /**
   * Enables or disables the camera flash.
   *
   * @param state True, enables the flash. False disables the flash.
   */
  public void toggleFlash(boolean state)
  {
    try
    {
      HSMLog.trace();
      if (cameraMgr != null)
        cameraMgr.enableFlash(state);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Method that checks if the camera flash is enabled.
   *
   * @return True if the camera flash is enabled.
   */
  public boolean isFlashToggled()
  {
    try
    {
      HSMLog.trace();
      if (cameraMgr != null)
        return cameraMgr.isFlashEnabled();
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
    return false;

  }

  /**
   * Set the aimer color as an integer.
   *
   * @param color Color of the aimer.
   */
  public void setAimerColor(int color)
  {
    try
    {
      HSMLog.trace();
      decodePlugin.setAimerColor(color);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Set the aimer color using hex color values.
   *
   * @param r Red numerical value (0 to 255).
   * @param g Green numerical value (0 to 255).
   * @param b Blue numerical value (0 to 255).
   */
  public void setAimerColor(int r, int g, int b)
  {
    try
    {
      setAimerColor(Color.rgb(r, g, b));
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }


  /**
   * Set the preview overlay text
   *
   * @param text Text to set.
   */
  public void setOverlayText(String text)
  {
    try
    {
      HSMLog.trace();
      decodePlugin.setText(text);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Sets the autofocus mode of the camera.
   *
   * @param defaultMode The autofocus mode to use.
   */
  public void setAutofocus(String defaultMode)
  {
    // Unlike most methods here, this has no try/catch, so exceptions reach the caller.
    cameraMgr.setAutofocus(defaultMode);
  }

/**
  Set the preview overlay text color.


  @param rgbColor The numerical value of the color (same as android.graphics.Color).
*/
public void setOverlayTextColor(int rgbColor)
{
  try
  {
    HSMLog.trace();
    decodePlugin.setTextColor(rgbColor);
  }
  catch (Exception ex)
  {
    HSMLog.e(ex);
  }
}

/**
  Set the preview overlay text color using hex color values.


  @param r Red numerical value (0 to 255).
  @param g Green numerical value (0 to 255).
  @param b Blue numerical vlue (0 to 255).
*/
public void setOverlayTextColor(int r, int g, int b)
{
  try
  {
    setOverlayTextColor(Color.rgb(r, g, b));
  }
  catch (Exception ex)
  {
    HSMLog.e(ex);
  }
}

  /**
   * Enables or disables the Centering, Windowing or Off window decode mode.
   *
   * @param mode The windowMode that sets the state of windowing.
   */
  public void setWindowMode(WindowMode mode)
  {
    try
    {
      HSMLog.trace();
      switch (mode)
      {
        case OFF: //Window cropping mode is disabled.
          setDecoderProperty(436211723, 0);
          break;
        case CENTERING: //Centering mode is enabled.
          setDecoderProperty(436211723, 2);
          break;
        case WINDOWING: //Windowing mode is enabled.
          setDecoderProperty(436211723, 3);
          break;
        default:
          break;
      }
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }

  }

  /**
   * Reads the windowing mode.
   *
   * @return Current windowMode setting.
   */
  public WindowMode getWindowMode()
  {
    int iWindowMode = 0;
    try
    {
      HSMLog.trace();
      iWindowMode = getDecoderProperty(436211723);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      // When reading fails this returns OFF. Unknown raw values, including 1 and -1 (no decoder),
      // map to OFF as well.
      return (WindowMode.OFF);
    }

    switch (iWindowMode)
    {
      case 0: //Window cropping mode is disabled.
        return (WindowMode.OFF);
      case 2: //Centering mode is enabled.
        return (WindowMode.CENTERING);
      case 3: //Windowing mode is enabled.
        return (WindowMode.WINDOWING);
      default:
        return (WindowMode.OFF);
    }
  }

  /**
   * Sets the decode window coordinates.
   *
   * @param top     Top of the window.
   * @param left    Left of the window.
   * @param bottom  Bottom of the window.
   * @param right   Right of the window.
   */
  public void setWindow(int top, int left, int bottom, int right)
  {
    try
    {
      HSMLog.trace();
      // Each coordinate is written separately and failures are not checked, so a partial failure
      // can leave a mixed window.
      setDecoderProperty(436211726, top);
      setDecoderProperty(436211727, left);
      setDecoderProperty(436211724, bottom);
      setDecoderProperty(436211725, right);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  /**
   * Gets the decode window coordinates.
   *
   * @return Array containing the window settings.
   */
  public int[] getWindow()
  {
    try
    {
      HSMLog.trace();
      // The order is top, left, bottom, right, the same as the setWindow parameters. Each slot is
      // -1 when there is no decoder.
      return (new int[]{getDecoderProperty(436211726),
              getDecoderProperty(436211727),
              getDecoderProperty(436211724),
              getDecoderProperty(436211725)});
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return (null);
    }
  }

  /**
   * Method that gets the raw property value.
   *
   * @param propertyID    The property id to get the value of.
   * @return return value of property, -1 means exception or no decoder.
   */
  public int getDecoderProperty(int propertyID)
  {
    try
    {
      HSMLog.trace();
      if (decodeMgr != null)
        return decodeMgr.GetProperty(propertyID);
      else
        return (-1);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return (-1);
    }
  }

  /**
   * Method that sets the raw property value.
   *
   * @param propertyID    The property id to set the value of.
   * @param value         The value to set.
   * @return result of the decoder, -1 means exception or no decoder.
   */
  public int setDecoderProperty(int propertyID, int value)
  {
    try
    {
      HSMLog.trace();
      if (decodeMgr != null)
        return decodeMgr.SetProperty(propertyID, value);
      else
        return (-1);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return (-1);
    }
  }

  /**
   * Releases the camera connection.
   *
   * @return True = operation succeeded.
   * False = operation failed.
   */
  public boolean releaseCameraConnection()
  {
    HSMLog.trace();
    try
    {
      cameraMgr.dispose();
      return(true);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return(false);
    }
  }

  /**
   * Initializes the camera connection.
   *
   * @return True = operation succeeded.
   * False = operation failed.
   */
  public boolean initCameraConnection()
  {
    HSMLog.trace();
    try
    {
      cameraMgr = CameraManager.getInstance(context);
      cameraMgr.openCamera();
      return(true);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return(false);
    }
  }

  /**
   * Initializes the camera connection.
   *
   * @return The camera instance
   */
  public Camera getCamera()
  {
    HSMLog.trace();
    try
    {
      if (cameraMgr == null)
        return(null);

      // openCamera is called on every use, so reading the camera also opens it.
      cameraMgr.openCamera();
      return(cameraMgr.getCameraManager());
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return(null);
    }
  }

  /**
   * Method that sends an image to the decoder.
   * @param bytes         raw image bytes
   * @param width         image width
   * @param height        image height
   * @param preview_fps   framerate of image
   * @return the decode results, or null if no decoder is available
   */
  public HSMDecodeResult[] decodeImage(byte[] bytes, int width, int height,  int preview_fps)
  {
    HSMLog.trace();
    try
    {
      if (decodeMgr == null)
        return null;

      HSMDecodeResult[] result = decodeMgr.decode(bytes, width, height, preview_fps);

      return(result);

    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return null;
    }
  }

  public int getDecodesPerAFCycle()
  {
    HSMLog.trace();
    try
    {
      if (cameraMgr == null)
        return(-1);

      return(cameraMgr.getDecodesPerAFCycle());
    } catch (Exception ex)
    {
      HSMLog.e(ex);
      return(-1);
    }
  }

  public void setDecodesPerAFCycle(int decodes)
  {
    HSMLog.trace();
    try
    {
      if (cameraMgr == null)
        return;

      cameraMgr.setDecodesPerAFCycle(decodes);
    } catch (Exception ex)
    {
      HSMLog.e(ex);
    }
  }

  public Size getCurrentPreviewSize()
  {
    if(cameraMgr == null)
      return null;

    Size size = cameraMgr.getCurrentPreviewSize();
    // Returns a fresh copy so callers cannot change the manager's size object. A null size from
    // the manager throws, and this method has no catch.
    return new Size(size.width, size.height);
  }

  public void setCaptureRequestBuilderListener(CaptureRequestBuilderListener listener)
  {
    // No null check or try/catch, so an exception here propagates to the caller.
    cameraMgr.setCaptureRequestBuilderListener(listener);
  }

  public android.util.Size getPreviewSize()
  {
    try
    {
      HSMLog.trace();
      if(cameraMgr != null)
      {
        return(cameraMgr.getPreviewSize());
      }
    }
    catch (Exception ex)
    {
      HSMLog.e(ex);
    }

    return (null);

  }
}
