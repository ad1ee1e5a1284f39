#!/usr/bin/env python3
"""Developer tool (the build does not run it): recomputes sources-kept-out.txt.

    python3 scripts/kept-out.py
    python3 scripts/kept-out.py --errors PREFIX...   (all errors of the files under these paths)

Compiles every source of src/main/java and stubs/*/ (stubs/server is test code) as the build does,
Kotlin first, then Java, and keeps out each file that fails, again and again until the rest
compiles. It writes sources-kept-out.txt: one path relative to src/main/java a line, a tab, and the
first error of that file (or the kept-out file it needs). Files of stubs/ are never kept out: an
error there is printed and the tool stops. Needs `mvn generate-sources` to have run (AARs, R).
With --errors it keeps out only the Kotlin files that fail, compiles the Java files once and prints
every error of the files whose path (relative to src/main/java or the repo) starts with one of the
prefixes.
"""
import fcntl
import os
import re
import shutil
import subprocess
import sys
import time

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, "target")
W = os.path.join(T, "kept-out")
SRC = os.path.join(BASE, "src", "main", "java")
LIST = os.path.join(BASE, "sources-kept-out.txt")
KOTLIN = "2.2.10"


def run(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, **kw)


def mvn(*args):
    env = dict(os.environ)
    env.pop("MAVEN_OPTS", None)
    r = run(["mvn", "-B", "-q", *args], env=env)
    if r.returncode:
        sys.exit("mvn %s failed:\n%s" % (" ".join(args), r.stdout[-3000:] + r.stderr[-3000:]))


def classpath():
    cp_file = os.path.join(W, "cp.txt")
    mvn("generate-sources", "dependency:build-classpath", "-Dmdep.outputFile=" + cp_file,
        "-Dmdep.includeScope=compile")
    jars = [j for j in open(cp_file).read().strip().split(":") if j.endswith(".jar")]
    jars.append(os.path.join(T, "aar-classes"))  # the AARs' classes, jetified by android-res.sh
    return jars


def kotlin_compiler():
    pom = os.path.join(W, "kotlinc-pom.xml")
    out = os.path.join(W, "kotlinc-cp.txt")
    open(pom, "w").write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>x</groupId><artifactId>kotlinc</artifactId><version>1</version><dependencies>
<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId>
<version>{KOTLIN}</version></dependency></dependencies></project>""")
    env = dict(os.environ)
    env.pop("MAVEN_OPTS", None)
    r = run(["mvn", "-B", "-q", "-f", pom, "dependency:build-classpath", "-Dmdep.outputFile=" + out], env=env)
    if r.returncode:
        sys.exit(r.stdout + r.stderr)
    return open(out).read().strip()


def compile_r(cp):
    """The R classes, once per aapt run."""
    rsrc = os.path.join(T, "generated-sources", "r")
    rout = os.path.join(W, "r-classes")
    stamp = os.path.join(W, "r.stamp")
    newest = max(os.path.getmtime(os.path.join(dp, f)) for dp, _, fs in os.walk(rsrc) for f in fs)
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= newest:
        return rout
    shutil.rmtree(rout, ignore_errors=True)
    os.makedirs(rout)
    files = [os.path.join(dp, f) for dp, _, fs in os.walk(rsrc) for f in fs if f.endswith(".java")]
    argf = os.path.join(W, "r-args.txt")
    open(argf, "w").write("\n".join(files))
    r = run(["javac", "-nowarn", "-proc:none", "-d", rout, "-cp", ":".join(cp), "@" + argf])
    if r.returncode:
        sys.exit("R does not compile:\n" + r.stderr[-3000:])
    open(stamp, "w").close()
    return rout


def tree():
    """target/kept-out/src: links to every source, as merge-sources.sh makes them (no list)."""
    dest = os.path.join(W, "src")
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    run(["cp", "-rs", SRC + "/.", dest + "/"], check=True)
    stubs = os.path.join(BASE, "stubs")
    if os.path.isdir(stubs):
        for d in sorted(os.listdir(stubs)):
            if d != "server" and os.path.isdir(os.path.join(stubs, d)):
                run(["cp", "-rs", os.path.join(stubs, d) + "/.", dest + "/"], check=True)
    files = {}
    for dp, _, fs in os.walk(dest):
        for f in fs:
            if f.endswith((".java", ".kt")):
                p = os.path.join(dp, f)
                files[p] = os.path.realpath(p)
    return dest, files


ERR = re.compile(r"^([^:\s]+\.java):(\d+): error: (.*)$")
KERR = re.compile(r"^(?:e: )?(?:file://)?([^:\s]+\.kt):(\d+):(\d+): (?:error: )?(.*)$")


def errors(text, pattern):
    found = {}
    lines = text.splitlines()
    for i, line in enumerate(lines):
        m = pattern.match(line)
        if m:
            path, msg = os.path.join(BASE, m.group(1)), m.group(m.lastindex)
            if msg.startswith("cannot find symbol"):
                sym = [l for l in lines[i + 1:i + 5] if l.strip().startswith("symbol:")]
                if sym:
                    msg = "cannot find " + " ".join(sym[0].split("symbol:", 1)[1].split())
            found.setdefault(path, msg.strip())
    return found


def slot():
    """At most two runs at once on this machine (each takes some GB of memory)."""
    while True:
        for i in range(2):
            f = open("/tmp/kept-out.%d.lock" % i, "w")
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return f
            except OSError:
                f.close()
        time.sleep(5)


def show_errors(text, prefixes, files):
    """Prints each error block of the files under the prefixes."""
    block, keep = [], False
    for line in text.splitlines() + ["x: end"]:
        m = re.match(r"^(?:e: )?(?:file://)?([^:\s]+\.(?:java|kt)):\d+:", line)
        if m or re.match(r"^\d+ errors?$|^x: end$", line):
            if keep:
                print("\n".join(block))
            block, keep = [line], False
            if m:
                real = files.get(os.path.join(BASE, m.group(1)), "")
                rels = (os.path.relpath(real, SRC), os.path.relpath(real, BASE))
                keep = any(r.startswith(pre) for r in rels for pre in prefixes)
        else:
            block.append(line)


def main():
    lock = slot()
    prefixes = sys.argv[2:] if sys.argv[1:2] == ["--errors"] else None
    os.chdir(BASE)
    os.makedirs(W, exist_ok=True)
    cp = classpath()
    rout = compile_r(cp)
    kcp = kotlin_compiler()
    dest, files = tree()
    out_k = os.path.join(W, "kotlin-classes")
    out_j = os.path.join(W, "java-classes")
    reasons = {}
    rnd = 0
    while True:
        rnd += 1
        alive = [p for p in files if os.path.exists(p)]
        kts = [p for p in alive if p.endswith(".kt")]
        javas = [p for p in alive if p.endswith(".java")]
        changed = False
        shutil.rmtree(out_k, ignore_errors=True)
        os.makedirs(out_k)
        if kts:
            argf = os.path.join(W, "k-args.txt")
            open(argf, "w").write("\n".join(kts + javas))
            r = run(["java", "-Xmx3g", "-cp", kcp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                     "-nowarn", "-Xnullability-annotations=@android.annotation:ignore", "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-d", out_k,
                     "-cp", ":".join(cp + [rout]), "@" + argf])
            if prefixes is not None and rnd == 1:
                show_errors(r.stdout + r.stderr, prefixes, files)
            bad = errors(r.stdout + r.stderr, KERR)
            bad = {p: m for p, m in bad.items() if p.endswith(".kt")}
            if r.returncode and not bad:
                sys.exit("kotlinc failed:\n" + (r.stdout + r.stderr)[-4000:])
            changed |= drop(bad, files, reasons)
        if changed:
            continue
        shutil.rmtree(out_j, ignore_errors=True)
        os.makedirs(out_j)
        argf = os.path.join(W, "j-args.txt")
        open(argf, "w").write("\n".join(javas))
        r = run(["javac", "-nowarn", "-proc:none", "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW",
                 "-encoding", "UTF-8", "-d", out_j, "-cp", ":".join(cp + [rout, out_k]), "@" + argf])
        if prefixes is not None:
            show_errors(r.stderr, prefixes, files)
            return
        bad = errors(r.stderr, ERR)
        if r.returncode and not bad:
            sys.exit("javac failed:\n" + r.stderr[-4000:])
        print("round %d: %d kotlin, %d java; %d fail" % (rnd, len(kts), len(javas), len(bad)), file=sys.stderr)
        if not drop(bad, files, reasons):
            break
    write(files, reasons)


def drop(bad, files, reasons):
    stubs = [p for p in bad if "/stubs/" in files.get(p, "")]
    if stubs:
        for p in stubs:
            print("stand-in does not compile: %s: %s" % (files[p], bad[p]), file=sys.stderr)
        sys.exit(1)
    for p, msg in bad.items():
        if p in files and os.path.exists(p):
            os.remove(p)
            reasons[p] = msg
    return bool(bad)


def write(files, reasons):
    head = [l for l in open(LIST).read().splitlines() if l.startswith("#")] if os.path.exists(LIST) else []
    if not head:
        head = ["# Sources of the first commit kept out of the build: a path relative to src/main/java, a tab,",
                "# the reason. scripts/merge-sources.sh leaves them out of target/src-main; scripts/kept-out.py",
                "# recomputes the list (the first compile error of each file)."]
    rows = []
    for p, real in files.items():
        if not os.path.exists(p):
            rel = os.path.relpath(real, SRC)
            rows.append("%s\t%s" % (rel, reasons.get(p, "?").replace("\t", " ")))
    open(LIST, "w").write("\n".join(head + sorted(rows)) + "\n")
    print("%d of %d sources kept out" % (len(rows), len(files)), file=sys.stderr)


if __name__ == "__main__":
    main()
