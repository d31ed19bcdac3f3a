#!/usr/bin/env python3
"""Resource step of the build (run by Maven at generate-sources).

1. Unpacks the classes of the AARs that Maven copied to target/aars/{main,test} into target/classes and
   target/test-classes (Maven puts no AAR on a class path).
2. Copies the libraries' res to target/lib-res/, changed so that Debian's aapt v1 (Android 10) reads it.
3. Links src/main/res, the libraries' res and src/main/AndroidManifest.xml with aapt into target/resources.ap_,
   writes the app's R and one R per library package, and checks that every id pinned in
   res/values/public.xml came out at its number.
4. Writes Robolectric's test_config.properties.

Usage: resources.py PROJECT_DIR FRAMEWORK_RES_APK
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
app_res = os.path.join(base, "src/main/res")
assets = os.path.join(base, "src/main/assets")
gen = os.path.join(target, "generated-sources/r")
APP_PACKAGE = "com.tordarix.tiles"
MAX_API = 29  # what Debian's aapt and framework-res know
# android: attributes newer than the framework-res.apk here that library code reads through R.styleable
NEWER_ATTRS = {"lStar": 0x01010647}
# libraries before the ones they depend on: aapt keeps the first definition of a resource
ORDER = ["material", "constraintlayout", "navigation-fragment", "navigation-runtime", "navigation-common",
         "fragment", "appcompat", "appcompat-resources", "viewpager2", "recyclerview", "coordinatorlayout",
         "drawerlayout", "swiperefreshlayout", "transition", "cardview", "vectordrawable-animated",
         "vectordrawable", "viewpager", "dynamicanimation", "loader", "customview", "activity"]


def aar_name(path):
    return re.sub(r"-[0-9][^-]*\.aar$", "", os.path.basename(path))


def unpack_classes(aars, out):
    os.makedirs(out, exist_ok=True)
    for aar in aars:
        stamp = os.path.join(target, "aars", "unpacked", os.path.basename(out) + "-" + os.path.basename(aar))
        if os.path.exists(stamp):
            continue
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    with z.open(name) as jar, zipfile.ZipFile(jar) as classes:
                        for entry in classes.namelist():
                            if not entry.endswith("/") and entry != "META-INF/MANIFEST.MF":
                                classes.extract(entry, out)
        os.makedirs(os.path.dirname(stamp), exist_ok=True)
        open(stamp, "w").close()


def skipped_folder(folder):
    parts = folder.split("-")[1:]
    if any(re.fullmatch(r"v(\d+)", p) and int(p[1:]) > MAX_API for p in parts):
        return True
    return bool(parts) and (re.fullmatch(r"[a-z]{2}|b\+.*", parts[0]) is not None) and parts[0] != "zh"


def sanitize_libraries(aars, known):
    out_root = os.path.join(target, "lib-res")
    shutil.rmtree(out_root, ignore_errors=True)
    macros, files = {}, {}
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if not name.startswith("res/") or name.endswith("/") or skipped_folder(name.split("/")[1]):
                    continue
                files.setdefault(aar, []).append((name, z.read(name)))
                if name.startswith("res/values") and name.endswith(".xml"):
                    text = z.read(name).decode("utf-8")
                    macros.update(re.findall(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S))

    def expand(text):
        while "@macro/" in text:
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)].strip(), text)
        return text

    def unknown(attr):
        return attr not in known

    dirs = []
    for aar in sorted(files, key=lambda a: (ORDER.index(aar_name(a)) if aar_name(a) in ORDER else len(ORDER),
                                            aar_name(a) == "core", aar_name(a))):
        res = os.path.join(out_root, aar_name(aar), "res")
        for name, data in files[aar]:
            path = os.path.join(out_root, aar_name(aar), name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            if name.endswith(".xml"):
                text = data.decode("utf-8")
                if name.startswith("res/values"):
                    text = re.sub(r'<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
                    text = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r"<attr \1", text)
                    text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r"\1", text)
                    text = re.sub(r'<attr name="android:(\w+)"\s*/>',
                                  lambda m: "" if unknown(m.group(1)) else m.group(0), text)
                    text = re.sub(r'<item name="android:(\w+)"\s*(/>|>.*?</item>)',
                                  lambda m: "" if unknown(m.group(1)) else m.group(0), text, flags=re.S)
                    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                else:
                    text = re.sub(r'\s+android:(\w+)="[^"]*"',
                                  lambda m: "" if unknown(m.group(1)) else m.group(0), text)
                    text = text.replace('"@id/', '"@+id/')
                data = expand(text).encode("utf-8")
            with open(path, "wb") as f:
                f.write(data)
        dirs.append(res)
    return dirs


def read_symbols(path):
    ints, arrays = {}, {}
    for line in open(path):
        parts = line.split(None, 3)
        if parts[0] == "int[]":
            arrays[parts[2]] = re.findall(r"0x[0-9a-fA-F]+", parts[3])
        else:
            ints[(parts[1], parts[2])] = parts[3].strip()
    return ints, arrays


def library_r(aar, ints, arrays, attr_ids):
    with zipfile.ZipFile(aar) as z:
        if "R.txt" not in z.namelist():
            return
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode("utf-8")).group(1)
        lines = z.read("R.txt").decode("utf-8").splitlines()
    types, styleables = {}, {}
    for line in lines:
        parts = line.split(None, 3)
        if not parts:
            continue
        if parts[0] == "int[]":
            styleables[parts[2]] = []
        elif parts[1] == "styleable":
            continue
        else:
            types.setdefault(parts[1], []).append(parts[2])
    for line in lines:
        parts = line.split(None, 3)
        if parts and parts[0] == "int" and parts[1] == "styleable":
            name = parts[2]
            owner = max((s for s in styleables if name.startswith(s + "_")), key=len)
            styleables[owner].append((name[len(owner) + 1:], int(parts[3])))
    out = ["package %s;\n\n/** Written by build/resources.py from the linked resource table. */\n"
           "public final class R {\n" % package]
    for typ in sorted(types):
        out.append("  public static final class %s {\n" % typ)
        for name in types[typ]:
            out.append("    public static int %s = %s;\n" % (name, ints.get((typ, name), "0")))
        out.append("  }\n")
    if styleables:
        out.append("  public static final class styleable {\n")
        for owner, attrs in styleables.items():
            values = []
            for attr, _ in attrs:
                if attr.startswith("android_"):
                    value = attr_ids.get(attr[8:]) or NEWER_ATTRS.get(attr[8:], 0)
                else:
                    value = int(ints.get(("attr", attr), "0"), 16)
                values.append((value, attr))
            values.sort()
            out.append("    public static int[] %s = { %s };\n" % (owner, ", ".join("0x%08x" % v for v, _ in values)))
            for index, (_, attr) in enumerate(values):
                out.append("    public static int %s_%s = %d;\n" % (owner, attr, index))
        out.append("  }\n")
    out.append("}\n")
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("".join(out))


def framework_attr_ids():
    dump = subprocess.run(["aapt", "dump", "resources", framework], check=True, capture_output=True, text=True)
    return {m.group(2): int(m.group(1), 16)
            for m in re.finditer(r"spec resource (0x\w+) android:attr/(\w+):", dump.stdout)}


def main():
    main_aars = sorted(glob.glob(os.path.join(target, "aars/main/*.aar")))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(target, "aars/test/*.aar")))
                 if os.path.basename(a) not in names]
    unpack_classes(main_aars, os.path.join(target, "classes"))
    unpack_classes(test_aars, os.path.join(target, "test-classes"))

    attr_ids = framework_attr_ids()
    lib_dirs = sanitize_libraries(main_aars, set(attr_ids))
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(os.path.join(target, "kotlin-empty"), exist_ok=True)  # kotlinc's source directory: no files
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", manifest, "-I", framework, "-S", app_res]
    for d in lib_dirs:
        command += ["-S", d]
    if os.path.isdir(assets):
        command += ["-A", assets]
    command += ["-F", os.path.join(target, "resources.ap_"), "-J", gen, "--output-text-symbols", target]
    result = subprocess.run(command, capture_output=True, text=True)
    sys.stderr.write(result.stderr)
    if result.returncode:
        sys.exit("aapt failed")

    ints, arrays = read_symbols(os.path.join(target, "R.txt"))
    public = os.path.join(app_res, "values/public.xml")
    if os.path.exists(public):
        wrong = []
        for typ, name, value in re.findall(r'<public type="(\w+)" name="([\w.]+)" id="(0x\w+)"',
                                           open(public).read()):
            got = ints.get((typ, name.replace(".", "_")))
            if got is None or int(got, 16) != int(value, 16):
                wrong.append("%s/%s pinned %s, linked %s" % (typ, name, value, got))
        if wrong:
            sys.exit("public.xml ids not kept:\n  " + "\n  ".join(wrong))
    for aar in main_aars:
        library_r(aar, ints, arrays, attr_ids)

    config = os.path.join(target, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, os.path.join(target, "resources.ap_"), APP_PACKAGE))


main()
