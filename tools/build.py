#!/usr/bin/env python3
"""Prepares the Android build for Maven (no Android Gradle plugin here).

Run by exec-maven-plugin at generate-sources with the build folder as argument:
1. unpacks each AAR (copied by maven-dependency-plugin into BUILD/aar-files) into BUILD/aars and puts
   its classes.jar into BUILD/classes;
2. makes each src/main/sql/NAME.sql into the asset databases/NAME.db beside src/main/assets;
3. copies each AAR's res/ with the rewrites that Debian's aapt 1 needs, then makes the resource
   package BUILD/resources.ap_ (assets included: Robolectric reads them from there) and every
   R class with one aapt call;
4. links every source under src/main/java and stubs/ except those in tools/excluded.txt into
   BUILD/src-included, the one tree that kotlinc and javac compile;
5. writes the test_config.properties through which Robolectric finds the app.
"""
import os, re, shutil, sqlite3, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target'))
AARS = os.path.join(BUILD, 'aars')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')


def unpack_classes():
    files = os.path.join(BUILD, 'aar-files')
    for f in sorted(os.listdir(files)) if os.path.isdir(files) else []:
        dst = os.path.join(AARS, f[:-4])
        if f.endswith('.aar') and not os.path.isdir(dst):
            with zipfile.ZipFile(os.path.join(files, f)) as z:
                z.extractall(dst)
    out = os.path.join(BUILD, 'classes')
    os.makedirs(out, exist_ok=True)
    for name in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        stamp = os.path.join(AARS, name, '.classes-unpacked')
        if os.path.exists(stamp):
            continue
        jars = [os.path.join(AARS, name, 'classes.jar')]
        libs = os.path.join(AARS, name, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(out, [m for m in z.namelist() if not m.startswith('META-INF/')])
        open(stamp, 'w').close()


def rewrite_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
    return text, macros


def copy_aar_res(src, dst):
    """Copies one AAR's res folder with aapt 1's rewrites; returns its @macro values."""
    macros = {}
    files = []
    for folder in sorted(os.listdir(src)):
        if re.search(r'-v3\d', folder):
            continue
        for f in sorted(os.listdir(os.path.join(src, folder))):
            files.append((folder, f))
    texts = {}
    for folder, f in files:
        path = os.path.join(src, folder, f)
        if f.endswith('.xml'):
            text = open(path, encoding='utf-8').read()
            if folder.startswith('values'):
                text, m = rewrite_values(text)
                macros.update(m)
            if folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            texts[(folder, f)] = text
        else:
            texts[(folder, f)] = None
    for (folder, f), text in texts.items():
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        if text is None:
            shutil.copy(os.path.join(src, folder, f), os.path.join(dst, folder, f))
            continue
        for m, v in macros.items():
            text = text.replace('@macro/' + m, v)
        open(os.path.join(dst, folder, f), 'w', encoding='utf-8').write(text)


def make_resources(assets):
    res_dirs, packages = [], []
    copies = os.path.join(BUILD, 'aar-res')
    for name in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        manifest = os.path.join(AARS, name, 'AndroidManifest.xml')
        if not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        res = os.path.join(AARS, name, 'res')
        if os.path.isdir(res) and os.listdir(res):
            dst = os.path.join(copies, name)
            if not os.path.exists(dst):
                copy_aar_res(res, dst)
            res_dirs.append(dst)
        if package not in packages:
            packages.append(package)
    gen = os.path.join(BUILD, 'r-gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [p for p in packages + ['com.Evtelor.zulu'] if p != 'com.learn.bibliavalera']
    cmd = ['aapt', 'package', '-m', '-f', '--auto-add-overlay', '-M', MANIFEST,
           '-S', os.path.join(ROOT, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-A', assets, '-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(extra),
            '-F', os.path.join(BUILD, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    return gen


def make_assets():
    assets = os.path.join(BUILD, 'merged-assets')
    shutil.rmtree(assets, ignore_errors=True)
    src = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(src):
        shutil.copytree(src, assets)
    os.makedirs(os.path.join(assets, 'databases'), exist_ok=True)
    sql_dir = os.path.join(ROOT, 'src/main/sql')
    for f in sorted(os.listdir(sql_dir)) if os.path.isdir(sql_dir) else []:
        if f.endswith('.sql'):
            db = sqlite3.connect(os.path.join(assets, 'databases', f[:-4] + '.db'))
            db.executescript(open(os.path.join(sql_dir, f), encoding='utf-8').read())
            db.commit()
            db.close()
    return assets


def link_sources(gen):
    out = os.path.join(BUILD, 'src-included')
    shutil.rmtree(out, ignore_errors=True)
    excluded = set()
    listing = sys.argv[2] if len(sys.argv) > 2 else os.path.join(ROOT, 'tools/excluded.txt')
    if os.path.exists(listing):
        for line in open(listing, encoding='utf-8'):
            line = line.split('#')[0].strip()
            if line:
                excluded.add(line)
    for base in ('src/main/java', 'stubs'):
        top = os.path.join(ROOT, base)
        for dirpath, _, files in os.walk(top):
            for f in files:
                if not (f.endswith('.java') or f.endswith('.kt')):
                    continue
                rel = os.path.relpath(os.path.join(dirpath, f), top)
                if rel in excluded:
                    continue
                dst = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(os.path.join(dirpath, f), dst)
    for dirpath, _, files in os.walk(gen):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), gen)
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy(os.path.join(dirpath, f), dst)


def write_test_config(assets):
    folder = os.path.join(BUILD, 'test-classes/com/android/tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(BUILD, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_custom_package=com.learn.bibliavalera\n')


if __name__ == '__main__':
    unpack_classes()
    assets = make_assets()
    gen = make_resources(assets)
    link_sources(gen)
    write_test_config(assets)
