/*
 * Talks to a NetKernel instance on localhost. It probes two ports, reads a configuration property
 * through the script playpen, fetches the module list from the management port as XML or as a
 * string, and PUTs a JSON body to that same URL. It also lists urn.-prefixed entries in the
 * current directory. getNetKernelInstallationLocation builds on queryNetKernelProperty.
 */
import java.net.URLEncoder._

import scala.io.Source

object NetKernelHelper {

  def isNetKernelRunning: Boolean = {
    // Any exception, such as a refused connection, counts as not running. A reachable port returns
    // true whatever the body says.
    try {
      Source.fromURL( "http://localhost:1060" ).mkString
    } catch {
      case e: Exception => return false
    }
    return true
  }

  def isNetKernelManagementPortAvailable: Boolean = {
    try {
      Source.fromURL( "http://localhost:8088" ).mkString
    } catch {
      case e: Exception => return false
    }
    return true
  }

  // Resolves the property by running a small script in the NetKernel script playpen.
  def queryNetKernelProperty(propertyReference: String): String = {
    // The property is URL-encoded so it can be spliced into the script query parameter below.
    val encodedProperty = encode(propertyReference)
    val queryURL =
      "http://localhost:1060/tools/scriptplaypen?action2=execute&type=gy&example&identifier&name&space&script=def%20response%20%3D%20context.source(%22"+encodedProperty+
        "%22)%0Aif%20(null%3D%3Dresponse%20)%20%20%7B%0A%20%20context.createResponseFrom(%22%22)%0A%20%20%7D%20else%20%7B%0A%20%20context.createResponseFrom(response)%0A%20%20%7D%0A%0A"
    return Source.fromURL( queryURL ).mkString
  }

  import scala.xml.XML
  def queryDevelopmentModules = {
    // Parser with external entities turned off
    val parserFactory = javax.xml.parsers.SAXParserFactory.newInstance()
    parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
    parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
    XML.withSAXParser(parserFactory.newSAXParser()).load("http://localhost:8088/management/module")
  }

  def moduleListPackage = {
    val currentDirectory = new java.io.File(".")
    // Keeps urn.-prefixed entries whose names do not end in .test.
    sbt.IO.listFiles(currentDirectory).filter(modulePackageOK(_))
  }

  def modulePackageOK(file: sbt.File): Boolean =
    file.getName.startsWith("urn.") && ! file.getName.endsWith(".test")

  def moduleList = {
    val currentDirectory = new java.io.File(".")
    sbt.IO.listFiles(currentDirectory).filter(moduleOK(_))
  }

  def moduleOK(file: sbt.File): Boolean = file.getName.startsWith("urn.")

  def getNetKernelInstallationLocation : String =
    // Drops the first five characters of the returned property value.
    queryNetKernelProperty("netkernel:/config/netkernel.install.path").substring(5)

  def sendPut(body: String) {
    import dispatch._, Defaults._
    val request = url("http://localhost:8088/management/module")
      .PUT
      .setBody(body)
      .setHeader("Content-Type", "application/json")

    val response = Http(request)
    // Blocks until the response arrives, then prints it.
    println(response())
  }

  def query: String = {
    import dispatch._, Defaults._
    val svc = url("http://localhost:8088/management/module")
    // OK makes a non-2xx status fail the future, and response() then throws.
    val response = Http(svc OK as.String)
    response()
  }

}
