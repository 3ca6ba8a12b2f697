/*
 * Stand-in for NetKernel, which can't be had here. It is not NetKernel: it answers only what this
 * plugin asks of it.
 *   localhost:1060  GET /                       a page
 *                   GET /tools/scriptplaypen    the property that the script's context.source("...")
 *                                               names, or an empty reply where it has none
 *   localhost:8088  GET /                       a page
 *                   PUT /management/module      {"path": ..., "status": ...}: keeps the development
 *                                               module whose module.xml is in path, with that status
 *                   GET /management/module      the modules it keeps
 * Start: NetKernelStandIn <installation folder>; stop it by its process id.
 */
import java.io.File
import java.net.{InetSocketAddress, URLDecoder}

import com.sun.net.httpserver.{HttpExchange, HttpHandler, HttpServer}

import scala.collection.mutable
import scala.io.Source
import scala.xml.XML

object NetKernelStandIn {
  def main(args: Array[String]): Unit = start(new File(args(0)))

  /**
   * Starts both ports and returns their servers, so that a caller can stop them.
   */
  def start(installation: File): Seq[HttpServer] = {
    val properties = Map("netkernel:/config/netkernel.install.path" -> installation.getAbsoluteFile.toURI.toString)
    // module path -> (uri, status)
    val modules = mutable.LinkedHashMap[String, (String, String)]()

    val frontEnd = server(1060)
    frontEnd.createContext("/", reply(_ => "<html><body>NetKernel stand-in</body></html>"))
    frontEnd.createContext("/tools/scriptplaypen", reply { exchange =>
      val script = exchange.getRequestURI.getRawQuery.split("&").map(_.split("=", 2))
        .collectFirst { case Array("script", value) => URLDecoder.decode(value, "UTF-8") }.getOrElse("")
      "context\\.source\\(\"([^\"]*)\"\\)".r.findFirstMatchIn(script)
        .flatMap(property => properties.get(property.group(1))).getOrElse("")
    })

    val management = server(8088)
    management.createContext("/", reply(_ => "<html><body>NetKernel stand-in management</body></html>"))
    management.createContext("/management/module", reply { exchange =>
      modules.synchronized {
        if (exchange.getRequestMethod == "PUT") {
          val json = Source.fromInputStream(exchange.getRequestBody, "UTF-8").mkString
          def field(name: String) = ("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").r.findFirstMatchIn(json).get.group(1)
          val uri = XML.loadFile(new File(field("path"), "module.xml")) \ "meta" \ "identity" \ "uri"
          modules(field("path")) = (uri.text, field("status"))
        }
        <modules>{modules.values.map { case (uri, status) =>
          <module><uri>{uri}</uri><type>develop</type><status>{status}</status></module>
        }}</modules>.toString
      }
    })

    Seq(frontEnd, management).map { s => s.start(); s }
  }

  private def server(port: Int) = HttpServer.create(new InetSocketAddress("localhost", port), 0)

  private def reply(answer: HttpExchange => String): HttpHandler = { exchange =>
    val body = answer(exchange).getBytes("UTF-8")
    exchange.sendResponseHeaders(200, body.length)
    exchange.getResponseBody.write(body)
    exchange.close()
  }
}
