import java.io.File

/**
 * The IntelliJ IDEA project files that nkCreateIntelliJProject writes.
 */
object IntelliJHelper {
  val antXML = <project version="4"><component name="AntConfiguration"/></project>

  val compilerXML = <project version="4"><component name="CompilerConfiguration"/></project>

  val codeStyleSettingsXML = <project version="4"><component name="ProjectCodeStyleSettingsManager"/></project>

  val profilesSettingsXML = <component name="CopyrightManager"><settings default=""/></component>

  val encodingsXML =
    <project version="4"><component name="Encoding"><file url="PROJECT" charset="UTF-8"/></component></project>

  val gradleSettingsXML = <project version="4"><component name="GradleSettings"/></project>

  val miscXML =
    <project version="4">
      <component name="ProjectRootManager" version="2" default="true" project-jdk-type="JavaSDK">
        <output url="file://$PROJECT_DIR$/out"/>
      </component>
    </project>

  val scopeSettingsXML = <component name="DependencyValidationManager"/>

  val uiDesignerXML = <project version="4"><component name="Palette2"/></project>

  val vcsXML = <project version="4"><component name="VcsDirectoryMappings"/></project>

  /**
   * A module: its folder is the content root, src/main/resources its resources and target excluded.
   */
  val moduleIMLXML =
    <module type="JAVA_MODULE" version="4">
      <component name="NewModuleRootManager" inherit-compiler-output="true">
        <exclude-output/>
        <content url="file://$MODULE_DIR$">
          <sourceFolder url="file://$MODULE_DIR$/src/main/resources" type="java-resource"/>
          <excludeFolder url="file://$MODULE_DIR$/target"/>
        </content>
        <orderEntry type="inheritedJdk"/>
        <orderEntry type="sourceFolder" forTests="false"/>
      </component>
    </module>

  /**
   * Names each module's <dir>/<dir>.iml.
   */
  def getModulesXML(moduleDirectories: Array[File]) =
    <project version="4">
      <component name="ProjectModuleManager">
        <modules>{moduleDirectories.map { dir =>
          val iml = "$PROJECT_DIR$/" + dir.getName + "/" + dir.getName + ".iml"
          <module fileurl={"file://" + iml} filepath={iml}/>
        }}</modules>
      </component>
    </project>

  val modulesXML = getModulesXML(Array())
}
