/**
 * The files that nkCreateModule writes. Upper case words such as MODULE_URI are placeholders that
 * CommandCreateModule fills before it parses and saves a template.
 */
object ModuleTemplates {
  /**
   * The module's sub-project; without cross paths it compiles to target/classes, the folder
   * NetKernel loads the module from.
   */
  val module_build_sbt =
    """name := "MODULE_DIRECTORY"
      |
      |version := "1.0.0"
      |
      |crossPaths := false
      |""".stripMargin

  val module_XML = moduleDefinition("MODULE_URI", "MODULE_URI", "res:/MODULE_CLASSPATH/.*")

  val module_doc_XML = moduleDefinition("MODULE_URI:doc", "Documentation for MODULE_URI",
    "res:/etc/system/(Books|Docs).xml", "res:/resources/doc/.*")

  val module_test_XML = moduleDefinition("MODULE_URI:test", "Tests for MODULE_URI",
    "res:/etc/system/Tests.xml", "res:/resources/tests/.*")

  /**
   * A module definition: its identity, and a space that exposes the resources the regexes match.
   */
  private def moduleDefinition(uri: String, description: String, resources: String*) =
    <module version="2.0">
      <meta>
        <identity>
          <uri>{uri}</uri>
          <version>1.0.0</version>
        </identity>
        <info>
          <name>{uri}</name>
          <description>{description}</description>
        </info>
      </meta>
      <system>
        <dynamic/>
      </system>
      <rootspace>{resources.map(regex => <fileset><regex>{regex}</regex></fileset>)}</rootspace>
    </module>

  val module_doc_Books_XML =
    <books>
      <book>
        <id>book:MODULE_URI_WITHOUT_URN</id>
        <title>MODULE_URI_WITHOUT_URN</title>
        <toc>
          <item id="doc:MODULE_URI_WITHOUT_URN:title"/>
          <item id="doc:MODULE_URI_WITHOUT_URN:license-mit"/>
          <item id="doc:MODULE_URI_WITHOUT_URN:license-commercial"/>
        </toc>
      </book>
    </books>

  val module_doc_Docs_XML =
    <docs>
      <doc>
        <id>doc:MODULE_URI_WITHOUT_URN:title</id>
        <category>book:MODULE_URI_WITHOUT_URN</category>
        <title>MODULE_CLASSPATH</title>
        <uri>res:/resources/doc/title.txt</uri>
      </doc>
      <doc>
        <id>doc:MODULE_URI_WITHOUT_URN:license-mit</id>
        <category>book:MODULE_URI_WITHOUT_URN</category>
        <title>MIT License</title>
        <uri>res:/resources/doc/license-mit.txt</uri>
      </doc>
      <doc>
        <id>doc:MODULE_URI_WITHOUT_URN:license-commercial</id>
        <category>book:MODULE_URI_WITHOUT_URN</category>
        <title>Commercial License</title>
        <uri>res:/resources/doc/license-commercial.txt</uri>
      </doc>
    </docs>

  val module_test_Tests_XML =
    <tests>
      <test>
        <id>test:MODULE_URI</id>
        <name>MODULE_URI</name>
        <desc>Tests for MODULE_URI</desc>
        <uri>res:/resources/tests/testlist.xml</uri>
      </test>
    </tests>

  val module_test_TestList_XML = <testlist/>

  val module_doc_license_MIT =
    """MIT License
      |
      |Copyright (c) <year> <copyright holders>
      |
      |Permission is hereby granted, free of charge, to any person obtaining a copy of this software and
      |associated documentation files (the "Software"), to deal in the Software without restriction,
      |including without limitation the rights to use, copy, modify, merge, publish, distribute,
      |sublicense, and/or sell copies of the Software, and to permit persons to whom the Software is
      |furnished to do so, subject to the following conditions:
      |
      |The above copyright notice and this permission notice shall be included in all copies or
      |substantial portions of the Software.
      |
      |THE SOFTWARE IS PROVIDED "AS IS", WITHOUT WARRANTY OF ANY KIND, EXPRESS OR IMPLIED, INCLUDING BUT
      |NOT LIMITED TO THE WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND
      |NONINFRINGEMENT. IN NO EVENT SHALL THE AUTHORS OR COPYRIGHT HOLDERS BE LIABLE FOR ANY CLAIM, DAMAGES
      |OR OTHER LIABILITY, WHETHER IN AN ACTION OF CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN
      |CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE.
      |""".stripMargin

  val module_doc_license_commercial =
    """Commercial License
      |
      |Copyright (c) <year> <copyright holders>. All rights reserved.
      |
      |This module may be used only under a written licence agreement with the copyright holders.
      |""".stripMargin

  val module_doc_title = "Module documentation\n"
}
