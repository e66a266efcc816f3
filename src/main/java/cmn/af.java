package cmn;

import android.app.Application;

/** Start-up of the common code, called at the end of Application.onCreate. */
public final class af {

  private static final af instance = new af();

  public static af a() {
    return instance;
  }

  public void a(Application application) {
    ContextHolder.context = application;
    AppServices.instance = new AppServices();
  }
}
