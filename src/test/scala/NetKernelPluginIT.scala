/*
 * Integration tests that run sbt on a scratch Workspace and check the files and console output the
 * plugin's commands leave behind. Each test builds its own Workspace, runs commands through sbt,
 * or through sbtAnswering when a command reads answers from the console, then asserts on the files
 * written and the text printed. The management test also starts NetKernelStandIn and stops it in a
 * finally block, so that its ports are freed even when sbt fails.
 */
import java.io.File
import java.util.zip.{ZipFile, ZipInputStream}

import org.junit.Assert._
import org.junit.Test
import sbt.io.IO

import scala.xml.XML

class NetKernelPluginIT {

  /**
   * Returns the identity uri's text from a module.xml, or an empty string when the path doesn't
   * exist in it.
   */
  private def moduleUri(moduleXML: File) = (XML.loadFile(moduleXML) \ "meta" \ "identity" \ "uri").text

  @Test def loadsAndNamesTheProject(): Unit = {
    val workspace = new Workspace
    // sbt's show prints the key on one [info] line and its value tab-indented on the next; the
    // expected name is the workspace folder's name.
    assertTrue(workspace.sbt("show nkProjectName").contains("[info] nkProjectName\n[info] \t" + workspace.directory.getName + "\n"))
  }

  @Test def createsOnceAndRemovesTheIntelliJProject(): Unit = {
    val workspace = new Workspace
    workspace.sbt("nkCreateIntelliJProject")
    val modules = Seq("urn.org.example", "urn.org.example.doc", "urn.org.example.test")
    val modulesXML = IO.read(workspace.file(".idea/modules.xml"))
    for (module <- modules) {
      assertTrue(modulesXML.contains("$PROJECT_DIR$/" + module + "/" + module + ".iml"))
      assertTrue(IO.read(workspace.file(module + "/" + module + ".iml")).contains("src/main/resources"))
    }

    // A zero timestamp that survives the second run proves modules.xml was not rewritten.
    workspace.file(".idea/modules.xml").setLastModified(0)
    assertTrue(workspace.sbt("nkCreateIntelliJProject").contains("There already is an IntelliJ project"))
    assertEquals(0, workspace.file(".idea/modules.xml").lastModified)

    workspace.sbt("nkRemoveIntelliJProject")
    assertFalse(workspace.file(".idea").exists)
    for (module <- modules) assertFalse(workspace.file(module + "/" + module + ".iml").exists)
  }

  @Test def createsModulesWithAndWithoutDocAndTestModules(): Unit = {
    val workspace = new Workspace
    // Answers are consumed in order: the first nkCreateModule gets a uri and yes to both doc and
    // test modules, the second gets a uri and no to both.
    workspace.sbtAnswering("urn:org:example", "y", "y", "urn:org:other", "n", "n")("nkCreateModule", "nkCreateModule")

    for ((module, uri) <- Seq("urn.org.example" -> "urn:org:example", "urn.org.example.doc" -> "urn:org:example:doc",
      "urn.org.example.test" -> "urn:org:example:test", "urn.org.other" -> "urn:org:other")) {
      assertTrue(IO.read(workspace.file(module + "/build.sbt")).contains("name := \"" + module + "\""))
      assertEquals(uri, moduleUri(workspace.file(module + "/src/main/resources/module.xml")))
    }
    for (xml <- Seq("doc/src/main/resources/etc/system/Books.xml", "doc/src/main/resources/etc/system/Docs.xml",
      "test/src/main/resources/etc/system/Tests.xml", "test/src/main/resources/resources/tests/testlist.xml"))
      // Loading is the whole check: XML.loadFile throws on a malformed file.
      XML.loadFile(workspace.file("urn.org.example." + xml))
    for (text <- Seq("license-mit.txt", "license-commercial.txt", "title.txt"))
      assertTrue(workspace.file("urn.org.example.doc/src/main/resources/resources/doc/" + text).length > 0)

    assertFalse(workspace.file("urn.org.other.doc").exists)
    assertFalse(workspace.file("urn.org.other.test").exists)
  }

  @Test def createsThePackageWithoutTestModules(): Unit = {
    val workspace = new Workspace
    workspace.sbtAnswering("urn:org:example", "y", "y")("nkCreateModule")
    // products compiles first so that target/classes holds module.xml before the package tasks jar
    // it.
    workspace.sbt("products", "nkCreatePackage", "urn-org-example/package")

    assertTrue(workspace.file("urn.org.example/target/urn.org.example-1.0.0.jar").exists)
    val nkp = new ZipFile(workspace.file("package/target/scala-2.12/example.package-0.1.0-SNAPSHOT.nkp.jar"))
    val modules = XML.load(nkp.getInputStream(nkp.getEntry("manifest.xml"))) \ "modules" \ "module"
    // The test module is left out of the package, so only two uris are expected.
    assertEquals(Set("urn:org:example", "urn:org:example:doc"), modules.map(module => (module \ "uri").text).toSet)
    for (module <- modules) {
      assertEquals("1.0.0", (module \ "version").text)
      assertEquals("2", (module \ "runlevel").text)
      val moduleJar = new ZipInputStream(nkp.getInputStream(nkp.getEntry((module \ "source").text)))
      // getNextEntry returns null after the last entry, which ends the scan.
      assertTrue(Iterator.continually(moduleJar.getNextEntry).takeWhile(_ != null).exists(_.getName == "module.xml"))
    }
  }

  @Test def handsModulesToNetKernelManagement(): Unit = {
    val installation = IO.createTemporaryDirectory
    val netKernel = NetKernelStandIn.start(installation)
    val workspace = new Workspace
    val modules = Seq("urn.org.example", "urn.org.example.doc", "urn.org.example.test")
    for (module <- modules)
      IO.write(workspace.file(module + "/target/classes/module.xml"),
        "<module><meta><identity><uri>" + module.replace('.', ':') + "</uri></identity></meta></module>")
    val output = try {
      workspace.sbt("nkModulesToStage", "nkStatus", "nkModulesToActive", "nkStatus", "nkModulesToArchive", "nkStatus",
        "show nkIsRunning", "show nkInstallationLocation")
    } finally netKernel.foreach(_.stop(0))

    // tail drops the text before the first heading, leaving one chunk per nkStatus call, in the
    // order stage, active, archive.
    val statuses = output.split("Modules available for development").tail
    for ((status, listed) <- Seq("stage", "active", "archive").zip(statuses); module <- modules) {
      // The status is padded to 11 characters, e.g. "stage" plus six spaces, then the module's
      // uri.
      assertTrue(listed.contains(status.padTo(11, ' ') + module.replace('.', ':') + "\n"))
      assertEquals(3, listed.split("\n").count(_.startsWith("    " + status)))
    }
    assertTrue(output.contains("[info] nkIsRunning\n[info] \ttrue\n"))
    assertTrue(output.contains("[info] nkInstallationLocation\n[info] \t" + installation.getAbsolutePath + "/\n"))
    val down = workspace.sbt("nkStatus", "show nkIsRunning")
    assertTrue(down.contains("NetKernel management port is not available\n \nModules available for development\n"))
    assertTrue(down.contains("[info] nkIsRunning\n[info] \tfalse\n"))
  }
}
