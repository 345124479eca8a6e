#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (no Android Gradle plugin here).

Unpacks the AAR dependencies that Maven copied to <target>/aars/{main,test}, explodes their classes into
target/classes (test-only AARs into target/test-classes) as an APK holds them, and runs Debian's aapt on the
app's res/ and every AAR's res/ to make R.java (app and library packages) and the resources APK.
Writes com/android/tools/test_config.properties so that Robolectric reads those aapt-built resources.
Usage: android_resources.py <project dir> <target dir> <framework-res.apk>
"""
import os, re, shutil, subprocess, sys, zipfile
from xml.etree import ElementTree

project, target, framework = sys.argv[1:4]
manifest = os.path.join(project, "src/main/AndroidManifest.xml")
unpacked = os.path.join(target, "aar-unpacked")


def aars(kind):
    folder = os.path.join(target, "aars", kind)
    names = sorted(os.listdir(folder)) if os.path.isdir(folder) else []
    # the support library first, so that the classes androidx repeats come from androidx
    return sorted(names, key=lambda n: not n.startswith("com.android.support"))


def explode(jar, into):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if not entry.endswith("/") and entry != "META-INF/MANIFEST.MF":
                z.extract(entry, into)


def unpack(kind, name, classes):
    folder = os.path.join(unpacked, name)
    stamp = os.path.join(folder, ".exploded")
    if not os.path.exists(stamp):
        shutil.rmtree(folder, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(target, "aars", kind, name)) as z:
            z.extractall(folder)
        jars = [os.path.join(folder, "classes.jar")]
        libs = os.path.join(folder, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                explode(jar, classes)
        open(stamp, "w").close()
    return folder


def defines(attr):
    return "format" in attr.attrib or len(attr)


def drop_repeated_attrs(root, defined):
    """aapt refuses an attr defined in two -S folders: keep the first, later styleables reference it."""
    changed = False
    for child in list(root):
        if child.tag == "attr" and defines(child):
            if child.get("name") in defined:
                root.remove(child)
                changed = True
            defined.add(child.get("name"))
        elif child.tag == "declare-styleable":
            for attr in child.findall("attr"):
                if defines(attr) and attr.get("name") in defined:
                    attr.attrib.pop("format", None)
                    for value in list(attr):
                        attr.remove(value)
                    changed = True
                elif defines(attr):
                    defined.add(attr.get("name"))
    return changed


def copy_res(src, dest, defined):
    shutil.rmtree(dest, ignore_errors=True)
    shutil.copytree(src, dest)
    for sub in sorted(os.listdir(dest)):
        if sub.startswith("values"):
            for f in sorted(os.listdir(os.path.join(dest, sub))):
                path = os.path.join(dest, sub, f)
                tree = ElementTree.parse(path)
                if drop_repeated_attrs(tree.getroot(), defined):
                    tree.write(path, encoding="utf-8", xml_declaration=True)


main_names = aars("main")
res_dirs, packages, defined = [os.path.join(project, "src/main/res")], [], set()
assets = os.path.join(target, "assets")
shutil.rmtree(assets, ignore_errors=True)
os.makedirs(assets)
if os.path.isdir(os.path.join(project, "src/main/assets")):
    shutil.copytree(os.path.join(project, "src/main/assets"), assets, dirs_exist_ok=True)
for name in main_names:
    folder = unpack("main", name, os.path.join(target, "classes"))
    res, rtxt = os.path.join(folder, "res"), os.path.join(folder, "R.txt")
    has_res = os.path.isdir(res) and os.listdir(res)
    if has_res:
        dest = os.path.join(target, "aar-res", name)
        copy_res(res, dest, defined)
        res_dirs.append(dest)
    if has_res or (os.path.exists(rtxt) and os.path.getsize(rtxt) > 0):
        with open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8") as fh:
            packages.append(re.search(r'package="([^"]+)"', fh.read()).group(1))
    if os.path.isdir(os.path.join(folder, "assets")):
        shutil.copytree(os.path.join(folder, "assets"), assets, dirs_exist_ok=True)
for name in aars("test"):
    if name not in main_names:
        unpack("test", name, os.path.join(target, "test-classes"))

r_dir = os.path.join(target, "generated-sources/r")
apk = os.path.join(target, "resources.ap_")
os.makedirs(r_dir, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework]
for d in res_dirs:
    command += ["-S", d]
command += ["-A", assets, "--extra-packages", ":".join(sorted(set(packages))), "-J", r_dir, "-F", apk]
subprocess.run(command, check=True)

config = os.path.join(target, "test-classes/com/android/tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as fh:
    fh.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
             "android_custom_package=pk.com.pridevo.farmerapp\n" % (manifest, apk, assets))
