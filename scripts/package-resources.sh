#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, their
# res/ folders and packages to aapt, which packs the app's resources into target/resources.ap_
# and writes the R classes of the libraries into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r
res_args=()
packages=()
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$out/$name"
  if [ -f "$out/$name/classes.jar" ]; then
    unzip -q -o "$out/$name/classes.jar" -d target/classes
  fi
  if [ -d "$out/$name/res" ] && [ -n "$(ls -A "$out/$name/res")" ]; then
    res_args+=(-S "$out/$name/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf target/classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
# The app's resources are copied with a public.xml that pins each one the committed R.java names
# (and that exists) at R.java's number, and an ids.xml that declares every R.id.
rm -rf target/res && cp -r src/main/res target/res
python3 - <<'PY'
import glob, os, re
src = open("src/main/java/com/ralvezo/shijie/R.java", encoding="utf-8").read()
values = "".join(open(f, encoding="utf-8").read() for f in glob.glob("target/res/values*/*.xml"))
files = {os.path.splitext(os.path.basename(f))[0].split(".")[0] + "@" + os.path.basename(os.path.dirname(f)).split("-")[0]
         for f in glob.glob("target/res/*/*")}
tags = {"color": "color", "dimen": "dimen", "string": "string", "style": "style"}
pins, ids = [], []
for kind, body in re.findall(r"class (\w+) \{(.*?)private", src, re.S):
    for name, num in re.findall(r"int (\w+) = (0x[0-9a-f]+);", body):
        if kind == "id":
            ids.append('<item type="id" name="%s"/>' % name)
        elif kind in tags:
            if not re.search(r'<%s name="%s"' % (tags[kind], name.replace("_", "[._]")), values) \
                    and name + "@" + kind not in files:
                continue
            name = name if kind != "style" else next(
                n for n in re.findall(r'<style name="([\w.]+)"', values) if n.replace(".", "_") == name)
        elif kind == "anim" or name + "@" + kind not in files:
            continue
        pins.append('<public type="%s" name="%s" id="%s"/>' % (kind, name, num))
with open("target/res/values/public.xml", "w") as f:
    f.write("<resources>\n" + "\n".join(pins) + "\n</resources>\n")
with open("target/res/values/ids.xml", "w") as f:
    f.write("<resources>\n" + "\n".join(ids) + "\n</resources>\n")
PY
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S target/res \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$extra" \
  -A src/main/assets -F target/resources.ap_
# The committed R.java stays the app's R.
rm -f target/generated-sources/r/com/ralvezo/shijie/R.java
