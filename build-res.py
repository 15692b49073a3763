#!/usr/bin/env python3
"""Build step (pom.xml, generate-sources): puts the AARs' classes on the class path and links the app's
resources with the libraries' ones through Debian's aapt, which writes R.java and the compiled resources
that Robolectric reads (found through com/android/tools/test_config.properties on the test class path)."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.abspath(__file__))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def extract_classes(aar, out):
    """classes.jar and libs/*.jar of one AAR into out (kotlin_module files kept, signatures left out)."""
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(z.open(name)) as jar:
                    for entry in jar.namelist():
                        if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                            continue
                        jar.extract(entry, out)


def fix(path, macros):
    """Rewrites the parts of a library resource that the API 29 aapt rejects."""
    with open(path, encoding="utf-8") as f:
        text = f.read()
    if "/values" in path:
        text = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
        text = re.sub(r"<macro [^>]*>[^<]*</macro>", "", text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    else:
        text = text.replace('"@id/', '"@+id/')
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def unpack_res(aar, out):
    """The AAR's res/ into out, adjusted; returns its package when it has resources of its own."""
    with zipfile.ZipFile(aar) as z:
        if "R.txt" not in z.namelist() or not z.read("R.txt").strip():
            return None
        names = [n for n in z.namelist() if n.startswith("res/") and not re.match(r"res/[^/]*-v3\d", n)]
        for n in names:
            z.extract(n, out)
        package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
    files = glob.glob(os.path.join(out, "res", "**", "*.xml"), recursive=True)
    macros = {}
    for path in files:
        with open(path, encoding="utf-8") as f:
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()))
    for path in files:
        fix(path, macros)
    return package


def main():
    classes, test_classes = os.path.join(T, "classes"), os.path.join(T, "test-classes")
    main_aars = {os.path.basename(a) for a in glob.glob(os.path.join(T, "aars", "main", "*.aar"))}
    res_root = os.path.join(T, "aar-res")
    shutil.rmtree(res_root, ignore_errors=True)
    args, packages = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "all", "*.aar"))):
        name = os.path.basename(aar)
        extract_classes(aar, classes if name in main_aars else test_classes)
        if name in main_aars:
            package = unpack_res(aar, os.path.join(res_root, name))
            if package:
                packages.append(package)
                if os.path.isdir(os.path.join(res_root, name, "res")):
                    args += ["-S", os.path.join(res_root, name, "res")]
    gen = os.path.join(T, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(T, "resources.ap_")
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                    "-J", gen, "-M", manifest, "-I", FRAMEWORK, "-S", os.path.join(ROOT, "src", "main", "res"),
                    *args, "-A", os.path.join(ROOT, "src", "main", "assets"),
                    "--extra-packages", ":".join(sorted(set(packages))), "-F", apk], check=True)
    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
                "android_custom_package=com.pribetor.customer.app\n")


if __name__ == "__main__":
    main()
