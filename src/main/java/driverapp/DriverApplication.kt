package driverapp

import android.app.Application
import server.CompanyServer

/** The app: holds the company's server (its stand-in) and the driver's session. */
class DriverApplication : Application() {
    val server = CompanyServer()
    val appManager: DriverManager by lazy { DriverManager(this, server) }
}
