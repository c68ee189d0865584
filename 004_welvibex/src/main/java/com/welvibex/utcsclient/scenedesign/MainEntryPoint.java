package com.welvibex.utcsclient.scenedesign;

import com.welvibex.utcsclient.scenedesign.form.AppController;
import com.welvibex.utcsclient.utility.AppBase;

import java.util.Properties;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

/**
 * The main entry point of the application.
 */
public final class MainEntryPoint
  extends AppBase
  {
  /**
   * Main entry point of the program. <p/>
   *
   * @param args arguments
   */
  public static void main(String[] args)
    {
    // main locale
    String language = "LK";

    // secondary locale
    String country2 = "en";
    String language2 = "GB";

    String variant = null;
    // The first argument replaces the main locale value.
    if (args.length > 0)
      {
      language = args[0];
      }

    // The secondary locale values are taken only when at least three arguments are given, so
    // exactly two arguments leave both at their defaults.
    if (args.length > 2)
      {
      country2 = args[1];
      language2 = args[2];
      }

    // A fourth argument sets the variant; otherwise it stays null.
    if (args.length > 3)
      {
      variant = args[3];
      }

    new MainEntryPoint("scenedesign", language, country2, language2, variant);
    }

  /**
   * Constructor <p/>
   *
   * @param applicationName  the name of the application
   * @param language  language
   * @param country2  secondary locale's country code
   * @param language2 secondary locale's language
   * @param variant   variant
   */
  public MainEntryPoint(
      String applicationName,
      String language,
      String country2,
      String language2,
      String variant)
    {
    super(
        applicationName,
        language,
        country2, language2, variant);
    }

  /**
   * Starts the application.
   *
   * @param envars initialization parameters
   */
  public void start(Properties envars)
    {
    // Starts as offline, so when the JNLP service is unavailable the frame is shown but
    // app.start() is never called.
    boolean connected = false;

    try
      {
      // are we in offline mode?
      BasicService basicService =
          (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
      // Counts as connected only when the service reports that it is not offline.
      connected = !basicService.isOffline();
      }
    catch (UnavailableServiceException e)
      {
      // no JNLP service: stay offline
      }

    AppController app = AppController.getInstance();

    // The controller is registered with the base before the frame is shown.
    setController(app);

    // get the main frame up
    app.showFrame();

    // finally start the app
    if (connected)
      {
      app.start();
      }
    }
  }
