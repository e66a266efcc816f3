package cmn;

import android.app.Application;

/** Start-up of the common code, called at the end of Application.onCreate. */
public final class CommonStartup {

  private static final CommonStartup instance = new CommonStartup();

  public static CommonStartup getInstance() {
    return instance;
  }

  public void start(Application application) {
    ContextHolder.context = application;
    AppServices.instance = new AppServices();
  }
}
