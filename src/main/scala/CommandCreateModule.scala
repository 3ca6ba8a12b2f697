/*
 * Defines an interactive sbt command that asks for a module URN and whether to add documentation
 * and test companions, then builds each module on disk. Every module gets a directory named from
 * the URN in dot notation, a build.sbt and a src/main/resources/module.xml. The doc and test
 * variants add their own etc/system and resources folders and files. Templates from
 * ModuleTemplates are filled by plain text replacement of placeholder words, and the XML ones are
 * parsed again before saving. The answers are read in order, URN first, so all prompts happen
 * before any file is written.
 */
import java.io.File

import sbt._

import scala.xml.XML

/**
 * Creates all files needed to define a NetKernel module.
 */
object CommandCreateModule {
  lazy val nkCreateModuleCommand = Command.command("nkCreateModule") { (state: State) =>

    // print keeps the cursor on the prompt line, so the answer is typed right after it.
    print("Please enter the URN for the NetKernel module: ")
    // System.console() is null when sbt has no interactive console; the answers are then read from
    // standard input.
    val console = System.console()
    def readAnswer(): String = if (console != null) console.readLine() else scala.io.StdIn.readLine()
    val urn = readAnswer()

    print("Do you want a documentation module? (y/n): ")
    val documentationModule = readAnswer()

    print("Do you want a test module? (y/n): ")
    val testModule = readAnswer()

    println("Creating a module for " + urn)

    // create directory module
    IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn)))
    // create directory src
    IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn) + "/src"))
    // create directory src/main
    IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn) + "/src/main"))
    // create directory src/main/resources
    IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn) + "/src/main/resources"))

    // create the file build.sbt
    IO.write(new File(FileSystemHelper.convertURNtoDotNotation(urn) + "/build.sbt"),
      ModuleTemplates.module_build_sbt.replaceAllLiterally("MODULE_DIRECTORY",
        FileSystemHelper.convertURNtoDotNotation(urn)))

    // create module.xml
    val moduleXML = XML.loadString(ModuleTemplates.module_XML.toString
      .replaceAllLiterally("MODULE_URI", urn)
      .replaceAllLiterally("MODULE_CLASSPATH", FileSystemHelper.convertURNtoPath(urn)))
    // The XML template is turned into a string, its placeholders are replaced as text and the
    // result is parsed again, so a URN containing characters such as & or < would make
    // XML.loadString throw before module.xml is saved. The file is written without an XML
    // declaration.
    XML.save(new File(FileSystemHelper.convertURNtoDotNotation(urn) +
      "/src/main/resources/module.xml").getAbsolutePath, moduleXML, "UTF-8", xmlDecl = false)

    // Only the first character is checked, without regard to case: 'Y', 'yes' and 'yep' all select
    // the doc module, while an empty answer or anything else skips it.
    if (documentationModule.take(1).toLowerCase == "y") {
      // urn with documentation module
      val urn_doc = urn + ":doc"
      // The doc module gets its own directory, derived from the URN with ':doc' appended, beside
      // the main module.
      println("Creating a module for " + urn_doc)

      // create directory module
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc)))
      // create directory src
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) + "/src"))
      // create directory src/main
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) + "/src/main"))
      // create directory src/main/resources
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) + "/src/main/resources"))
      // create directory src/main/resources/etc
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) + "/src/main/resources/etc"))
      // create directory src/main/resources/etc/system
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) + "/src/main/resources/etc/system"))
      // create directory src/main/resources/resources
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) + "/src/main/resources/resources"))
      // create directory src/main/resources/resources/doc
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) + "/src/main/resources/resources/doc"))

      // create the file build.sbt
      IO.write(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) + "/build.sbt"),
        ModuleTemplates.module_build_sbt.replaceAllLiterally("MODULE_DIRECTORY",
          FileSystemHelper.convertURNtoDotNotation(urn_doc)))

      // create module.xml
      val docModuleXML = XML.loadString(ModuleTemplates.module_doc_XML.toString
        .replaceAllLiterally("MODULE_URI", urn)
        .replaceAllLiterally("MODULE_CLASSPATH", FileSystemHelper.convertURNtoPath(urn)))
      // MODULE_URI and MODULE_CLASSPATH receive the base URN, not urn_doc; only the directory name
      // and build.sbt use the suffixed URN.
      XML.save(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) +
        "/src/main/resources/module.xml").getAbsolutePath, docModuleXML, "UTF-8", xmlDecl = false)

      // create src/main/resources/etc/system/Books.xml
      val moduleBooksXML = XML.loadString(ModuleTemplates.module_doc_Books_XML.toString
        .replaceAllLiterally("MODULE_URI_WITHOUT_URN", urn.substring(4)))
      // MODULE_URI_WITHOUT_URN is the URN minus its first four characters, so urn:org:demo becomes
      // org:demo; a URN shorter than four characters makes substring throw
      // StringIndexOutOfBoundsException.
      XML.save(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) +
        "/src/main/resources/etc/system/Books.xml").getAbsolutePath, moduleBooksXML,
        "UTF-8", xmlDecl = false)

      // create src/main/resources/etc/system/Docs.xml
      val moduleDocsXML = XML.loadString(ModuleTemplates.module_doc_Docs_XML.toString
        .replaceAllLiterally("MODULE_URI_WITHOUT_URN", urn.substring(4))
        .replaceAllLiterally("MODULE_CLASSPATH", FileSystemHelper.convertURNtoPath(urn)))
      // Docs.xml is filled with both the shortened URN and the classpath derived from the base
      // URN.
      XML.save(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) +
        "/src/main/resources/etc/system/Docs.xml").getAbsolutePath, moduleDocsXML,
        "UTF-8", xmlDecl = false)

      // create some text files
      IO.write(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) +
        "/src/main/resources/resources/doc/license-mit.txt"), ModuleTemplates.module_doc_license_MIT)
      // Both licence texts are written. These templates are plain strings, so no placeholder
      // replacement happens here.
      IO.write(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) +
        "/src/main/resources/resources/doc/license-commercial.txt"),
        ModuleTemplates.module_doc_license_commercial)
      IO.write(new File(FileSystemHelper.convertURNtoDotNotation(urn_doc) +
        "/src/main/resources/resources/doc/title.txt"), ModuleTemplates.module_doc_title)
    }

    // The same first-character rule applies as for the doc question, and the test module can be
    // created with or without the doc module.
    if (testModule.take(1).toLowerCase == "y") {
      // urn with test module
      val urn_test = urn + ":test"
      // The test module mirrors the doc layout but keeps its resources under resources/tests.
      println("Creating a module for " + urn_test)

      // create directory module
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_test)))
      // create directory src
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_test) + "/src"))
      // create directory src/main
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_test) + "/src/main"))
      // create directory src/main/resources
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_test) + "/src/main/resources"))
      // create directory src/main/resources/etc
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_test) + "/src/main/resources/etc"))
      // create directory src/main/resources/etc/system
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_test) +
        "/src/main/resources/etc/system"))
      // create directory src/main/resources/resources
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_test) +
        "/src/main/resources/resources"))
      // create directory src/main/resources/resources/tests
      IO.createDirectory(new File(FileSystemHelper.convertURNtoDotNotation(urn_test) +
        "/src/main/resources/resources/tests"))

      // create the file build.sbt
      IO.write(new File(FileSystemHelper.convertURNtoDotNotation(urn_test) + "/build.sbt"),
        ModuleTemplates.module_build_sbt.replaceAllLiterally("MODULE_DIRECTORY",
          FileSystemHelper.convertURNtoDotNotation(urn_test)))

      // create module.xml
      val testModuleXML = XML.loadString(ModuleTemplates.module_test_XML.toString
        .replaceAllLiterally("MODULE_URI", urn)
        .replaceAllLiterally("MODULE_CLASSPATH", FileSystemHelper.convertURNtoPath(urn)))
      // As with the doc module, the test module.xml is filled from the base URN rather than
      // urn_test.
      XML.save(new File(FileSystemHelper.convertURNtoDotNotation(urn_test) +
        "/src/main/resources/module.xml").getAbsolutePath, testModuleXML, "UTF-8", xmlDecl = false)

      // create src/main/resources/etc/system/Tests.xml
      val moduleTestsXML = XML.loadString(ModuleTemplates.module_test_Tests_XML.toString
        .replaceAllLiterally("MODULE_URI", urn))
      // Tests.xml substitutes only MODULE_URI, again with the base URN.
      XML.save(new File(FileSystemHelper.convertURNtoDotNotation(urn_test) +
        "/src/main/resources/etc/system/Tests.xml").getAbsolutePath, moduleTestsXML, "UTF-8", xmlDecl = false)

      // create src/main/resources/resources/tests/testlist.xml
      val moduleTestTestListXML = XML.loadString(ModuleTemplates.module_test_TestList_XML.toString)
      // testlist.xml gets no substitution; the template is only turned into a string and parsed
      // again before saving.
      XML.save(new File(FileSystemHelper.convertURNtoDotNotation(urn_test) +
        "/src/main/resources/resources/tests/testlist.xml").getAbsolutePath,
        moduleTestTestListXML, "UTF-8", xmlDecl = false)
    }

    // The sbt state is returned unchanged. Failures from IO or XML propagate as exceptions and
    // stop the command partway, leaving the directories already created in place.
    state
  }
}
