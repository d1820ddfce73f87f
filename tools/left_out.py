#!/usr/bin/env python3
"""left_out.py [ROOT]: rewrites README.md's "Left out" list from the last fixpoint run
(/work/scripts/fixpoint.sh: target/fp/excl.txt and target/fp/first-log.txt).

One line a package where every file of it is left out for one shared gap, else one line a file.
The reason is what javac could not find in the file, or, for a file with no error of its own, the
left-out classes it uses."""
import os
import re
import sys
from collections import OrderedDict

ROOT = sys.argv[1] if len(sys.argv) > 1 else '.'
FP = os.path.join(ROOT, 'target', 'fp')
BEGIN, END = '<!-- BEGIN left out (tools/left_out.py) -->', '<!-- END left out -->'


def rel(path):
    for root in ('src/main/java/', 'stubs/'):
        if path.startswith(root):
            return path[len(root):]
    return path


def own_gaps(log):
    """file -> ordered set of what javac could not find there"""
    gaps = {}
    lines = log.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r'^(\S+\.java):\d+: error: (.*)$', line)
        if not m:
            continue
        path, msg = m.group(1), m.group(2)
        gap = None
        pm = re.match(r'package (\S+) does not exist', msg)
        if pm:
            gap = 'no package ' + pm.group(1)
        elif msg.startswith('cannot find symbol'):
            sym = loc = ''
            for nxt in lines[i + 1:i + 6]:
                if nxt.strip().startswith('symbol:'):
                    sym = nxt.split(':', 1)[1].strip()
                elif nxt.strip().startswith('location:'):
                    loc = nxt.split(':', 1)[1].strip()
                    break
            kind, _, name = sym.partition(' ')
            owner = re.sub(r'^(class|interface|package|variable \w+ of type) ', '', loc).split('<')[0]
            owner = owner.split('.')[-1] if owner else ''
            if kind == 'class':
                gap = 'no class ' + name
            elif kind == 'method':
                gap = 'no ' + (owner + '.' if owner else '') + name.split('(')[0] + '()'
            elif kind == 'variable':
                gap = 'no ' + (owner + '.' if owner and owner != rel(path).split('/')[-1][:-5] else '') + name
            else:
                gap = 'no ' + (sym or msg)
        else:
            gap = re.sub(r'\s+', ' ', msg.split(';')[0]).strip()
        gaps.setdefault(path, OrderedDict())[gap] = True
    return gaps


def classes_of(paths):
    """fully qualified class name -> path, for the given source files"""
    out = {}
    for p in paths:
        out[rel(p)[:-5].replace('/', '.')] = p
    return out


def used_left_out(path, left_out_classes):
    try:
        src = open(os.path.join(ROOT, path), encoding='utf-8', errors='replace').read()
    except OSError:
        return []
    pkg = '.'.join(rel(path).split('/')[:-1])
    used = []
    for fqn, p in left_out_classes.items():
        if p == path:
            continue
        simple = fqn.split('.')[-1]
        if re.search(r'\b' + re.escape(fqn) + r'\b', src) or (
                fqn.rsplit('.', 1)[0] == pkg and re.search(r'\b' + re.escape(simple) + r'\b', src)):
            used.append(simple)
    return sorted(set(used))


def short(items, n=4):
    items = list(items)
    return ', '.join(items[:n]) + (' and %d more' % (len(items) - n) if len(items) > n else '')


def main():
    excl = [l.strip() for l in open(os.path.join(FP, 'excl.txt')) if l.strip()]
    log = open(os.path.join(FP, 'first-log.txt'), encoding='utf-8', errors='replace').read()
    gaps = own_gaps(log)
    left_out_classes = classes_of(excl)
    reasons = {}
    for path in excl:
        if path in gaps:
            reasons[path] = ('missing', list(gaps[path]))
        else:
            reasons[path] = ('needs', used_left_out(path, left_out_classes))
    by_pkg = OrderedDict()
    for path in sorted(excl):
        by_pkg.setdefault(os.path.dirname(rel(path)), []).append(path)
    out = []
    for pkg, paths in by_pkg.items():
        all_files = [f for f in os.listdir(os.path.join(ROOT, os.path.dirname(paths[0])))
                     if f.endswith('.java') and not f.startswith('R$')]
        common = None
        if len(paths) > 1 and len(paths) == len(all_files) and all(reasons[p][0] == 'missing' for p in paths):
            common = set(reasons[paths[0]][1])
            for p in paths[1:]:
                common &= set(reasons[p][1])
        if common:
            first = [g for g in reasons[paths[0]][1] if g in common]
            out.append('- `%s/` (all %d files): %s' % (pkg, len(paths), short(first)))
            continue
        for p in paths:
            kind, what = reasons[p]
            if kind == 'missing':
                out.append('- `%s`: %s' % (rel(p), short(what)))
            else:
                out.append('- `%s`: needs %s (left out)' % (rel(p), short(what) or 'a left-out class'))
    readme = os.path.join(ROOT, 'README.md')
    text = open(readme, encoding='utf-8').read()
    block = BEGIN + '\n' + '\n'.join(out) + '\n' + END
    if BEGIN in text:
        text = re.sub(re.escape(BEGIN) + r'.*?' + re.escape(END), lambda m: block, text, flags=re.S)
    else:
        text = text.rstrip('\n') + '\n\n' + block + '\n'
    open(readme, 'w', encoding='utf-8').write(text)
    print('%d files left out, %d lines' % (len(excl), len(out)))


main()
